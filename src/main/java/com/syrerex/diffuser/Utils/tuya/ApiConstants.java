/*
 * Tuya API method names for renaming a device and reading its dp values.
 */
package com.syrerex.diffuser.Utils.tuya;

public class ApiConstants {


    /**
     * 修改设备名字
     */
    public static final String UPDATE_NAME_API = "s.m.dev.dp.name.update";
    /**
     * 获取设备dp点信息
     */
    public static final String GET_DP_API = "s.m.dev.dp.get";

}

package com.syrerex.diffuser.constant;

/**
 * Codes and module types the device cloud reports; they must equal the SDK's values.
 */
public class ErrorCode {

    /*设备已被移除 */
    public static final String DEVICE_REMOVED = "11002";
    /*设备不存在 */
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    /*固件升级信息里的模块类型: 0 = Wi-Fi 模组 */
    public static final int UPGRADE_TYPE = 0;
    /*升级进度回调里的固件类型 */
    public static final int OTA_TYPE_FIRMWARE = 0;

}

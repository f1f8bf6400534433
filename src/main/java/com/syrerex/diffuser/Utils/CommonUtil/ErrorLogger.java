package com.syrerex.diffuser.Utils.CommonUtil;

import com.android.commonbase.Utils.log.Logger;

/**
 * @des: 接管所有Exception
 */
public class ErrorLogger {

    /**
     *  记录错误日志
     * @param ex 错误信息
     */
    public static void logException(Exception ex){
        // Single place where caught exceptions are handed to the common Logger.
        Logger.logException(ex);
    }
}

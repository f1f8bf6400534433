// Stand-in for the Baidu map SDK's DebugLog: debug output, on when the "BaiduMapSDK" log tag is loggable at DEBUG.
package com.baidu.mapapi.common;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "BaiduMapSDK";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

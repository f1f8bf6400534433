// Stand-in for the Baidu map SDK's SystemInfo: the system's HTTP user agent; no SDK base url is configured here.
package com.baidu.mapsdkplatform.comapi.util;

public class SystemInfo {
    public static String baseUrl;

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}

/*
 * Points RetrofitClient at the local update server for every develop value, and logs an error when
 * the value is not DEVELOP_LOCAL.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import com.android.commonbase.Utils.http.RetrofitClient;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;

/**
 * Picks the API server; called once at start, before any service is built.
 */
public class ConstantService {
    /** The update server on this machine. */
    public static final int DEVELOP_LOCAL = 2;
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final int LOCAL_PORT = 8089;

    public static void setDevelop(int develop) {
        // No other server is known to the code, so other values use the local one too.
        if (develop != DEVELOP_LOCAL) {
            Logger.e("no server for develop " + develop + ", using the local one", LogLevel.ERROR);
        }
        // AuthHelp compares a saved token's host with RetrofitClient.getHost(), so a token saved
        // under another host is not reused after this.
        RetrofitClient.setHost(LOCAL_HOST);
        RetrofitClient.setBaseUrl("http://" + LOCAL_HOST + ":" + LOCAL_PORT + "/");
        RetrofitClient.clearServiceCache();
    }
}

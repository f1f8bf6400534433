/*
 * Runs HTTP requests off the caller's thread. request rejects a null URL, then hands a RequestTask
 * built from this client, the callback and the URL to a cached thread pool, which reuses idle
 * threads or creates new ones. NetworkTask adapts an execute method to Runnable.
 */
package com.baidu.mapapi.net;

import android.os.Build;

import com.baidu.mapsdkplatform.comapi.util.PermissionCheck;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
    int connectTimeout = 10000;
    int readTimeout = 10000;
    private ExecutorService executor = Executors.newCachedThreadPool();

    static {
        // Disable HTTP keep-alive on API level 8 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

    }

    public void request(String url, HttpRequest.ResponseCallback callback) {
        if (url == null) {
            throw new IllegalArgumentException("URI cannot be null");
        } else {
            this.executor.submit(new RequestTask(this, callback, url));
        }
    }

    protected boolean isPermissionGranted() {
        int state = PermissionCheck.getPermissionResult();
        // True for permission states 0, 601 and 602; any other value from PermissionCheck counts
        // as not granted.
        return state == 0 || state == 602 || state == 601;
    }

    abstract static class NetworkTask implements Runnable {
        public abstract void execute();

        @Override
        public void run() {
            this.execute();
        }
    }
}

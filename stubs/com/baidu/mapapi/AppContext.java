// Stand-in for the Baidu map SDK's AppContext (the SDK is not in this build): the application's Context.
package com.baidu.mapapi;

import android.content.Context;

public class AppContext {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

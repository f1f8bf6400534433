/*
 * init hands the application and UMENG_APP_KEY to UMShareAPI.init; nothing else is configured
 * here.
 */
package com.android.commonbase.Utils.share;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * Sets up Umeng share, which the third-party logins go through.
 */
public class ShareHelper {
    /** Placeholder, like the app ids in the app's code. */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(Application application) {
        UMShareAPI.init(application, UMENG_APP_KEY);
    }
}

/*
 * Reads the app's version name and label from the PackageManager.
 */
package com.android.commonbase.Utils.tools;

import android.content.Context;

/**
 * Facts about the running app from the PackageManager.
 */
public class AppInfoUtils {

    /** The manifest's versionName, "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; any lookup failure also gives "".
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version sent to the update server; the server's answer is compared with getVersionName. */
    public static String getAppVersion(Context context) {
        // Returns the same value as getVersionName, so the two always agree.
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the application's label resource in the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

/*
 * Wraps UMShareAPI for third-party login. reauthorize chains two asynchronous calls: first
 * deleteOauth, then, whatever its outcome, getPlatformInfo with a listener that turns the
 * platform's answer into one ResultCallback call. isAppInstalled lets callers check for the
 * platform's app by package name.
 */
package com.android.commonbase.Utils.social;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.commonbase.Utils.callback.ResultCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party authorization through Umeng.
 */
public class UmengAuthHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Drops any stored authorization of the platform, then authorizes again and fetches the user
     * (keys uid, accessToken, name, profile_image_url, gender). Error or cancel → onFailed.
     */
    public static void reauthorize(final Activity activity, final SHARE_MEDIA media, final ResultCallback<Map<String, String>> callback) {
        final UMShareAPI api = UMShareAPI.get(activity);
        // Shared by all three branches below, this listener makes exactly one onSuccess or
        // onFailed call per getPlatformInfo result.
        final UMAuthListener infoListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA m) {
            }

            @Override
            public void onComplete(SHARE_MEDIA m, int action, Map<String, String> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(SHARE_MEDIA m, int action, Throwable t) {
                // The error code is the action number as text, and a missing Throwable gives an
                // empty message.
                callback.onFailed(String.valueOf(action), t == null ? "" : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA m, int action) {
                // A cancel is reported as a failure with the message "cancel", so callers tell it
                // apart by that text.
                callback.onFailed(String.valueOf(action), "cancel");
            }
        };
        // Whether a stored authorization existed does not matter: the user is fetched either way.
        api.deleteOauth(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA m) {
            }

            @Override
            public void onComplete(SHARE_MEDIA m, int action, Map<String, String> data) {
                api.getPlatformInfo(activity, media, infoListener);
            }

            @Override
            public void onError(SHARE_MEDIA m, int action, Throwable t) {
                api.getPlatformInfo(activity, media, infoListener);
            }

            @Override
            public void onCancel(SHARE_MEDIA m, int action) {
                api.getPlatformInfo(activity, media, infoListener);
            }
        });
    }
}

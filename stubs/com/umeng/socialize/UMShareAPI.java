// Stand-in for Umeng U-Share's UMShareAPI (third-party sign-in). getPlatformInfo answers later on the main
// thread with this device's user of that platform (uid made once and kept in private prefs, a token issued
// per authorization and naming that uid before its dot, dropped by deleteOauth); an activity result that
// comes first while a sign-in is pending ends it instead (RESULT_CANCELED: onCancel, other failures:
// onError); without init: onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private static String appKey;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA pendingMedia;
    private UMAuthListener pending;

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public static void init(Context context, String key) {
        appKey = key;
        get(context);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        prefs.edit().remove(media + ".token").apply();
        handler.post(() -> listener.onComplete(media, ACTION_DELETE, new HashMap<>()));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        listener.onStart(media);
        if (appKey == null) {
            handler.post(() -> listener.onError(media, ACTION_GET_INFO, new IllegalStateException("UMShareAPI.init not called")));
            return;
        }
        pendingMedia = media;
        pending = listener;
        // No platform app or sign-in page is opened; the answer is made up on a later main-thread
        // turn, whereas the library hands over to the platform's own app or web page for the user
        // to approve.
        handler.post(() -> {
            if (pending == listener) {
                onActivityResult(0, Activity.RESULT_OK, null);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMAuthListener listener = pending;
        if (listener == null) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(pendingMedia, ACTION_GET_INFO);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onError(pendingMedia, ACTION_GET_INFO, new Exception("authorization failed: " + resultCode));
        } else {
            String uid = kept(pendingMedia + ".uid");
            Map<String, String> user = new HashMap<>();
            user.put("uid", uid);
            user.put("accessToken", uid + "." + kept(pendingMedia + ".token"));
            user.put("name", pendingMedia.name().toLowerCase() + "_" + uid.substring(0, 6));
            user.put("profile_image_url", "");
            user.put("gender", "");
            listener.onComplete(pendingMedia, ACTION_GET_INFO, user);
        }
    }

    private String kept(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}

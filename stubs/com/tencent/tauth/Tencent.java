// Stand-in for the QQ SDK's Tencent (sign-in). login answers later on the main thread with this device's
// QQ user (openid and access_token made once per app id and kept in private prefs); a sign-in result
// (requests 11101/10102) that comes first through onActivityResultData ends it instead:
// RESULT_CANCELED gives onCancel, other failures onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static IUiListener pending;
    private static JSONObject pendingUser;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * activity and scope are ignored and nothing is started; the QQ SDK opens QQ or a web page for
     * the user to approve, while this answers with the kept user.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_standin", Context.MODE_PRIVATE);
        JSONObject user = new JSONObject();
        try {
            user.put("openid", kept(prefs, appId + ".openid"));
            user.put("access_token", kept(prefs, appId + ".token"));
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString()));
            return -1;
        }
        pending = listener;
        pendingUser = user;
        new Handler(Looper.getMainLooper()).post(() -> onActivityResultData(11101, Activity.RESULT_OK, null, listener));
        return 0;
    }

    private static String kept(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    /**
     * data is ignored, while the QQ SDK reads the result from it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != 11101 && requestCode != 10102) || listener == null) {
            return false;
        }
        if (listener == pending) {
            pending = null;
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(pendingUser);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
            } else {
                listener.onError(new UiError(resultCode, "sign-in failed"));
            }
        }
        return true;
    }
}

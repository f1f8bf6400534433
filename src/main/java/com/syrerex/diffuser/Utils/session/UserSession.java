/*
 * Stores the user and the auth info as JSON strings under two preference keys and reads both back
 * through one helper, which treats a null or empty string as nothing saved. logout blanks only the
 * user key, so getUser returns null afterwards while the saved auth info stays.
 */
package com.syrerex.diffuser.Utils.session;

import android.text.TextUtils;

import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Utils.http.RetrofitClient;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.syrerex.diffuser.Bean.AuthInfo;
import com.syrerex.diffuser.Bean.User;
import com.syrerex.diffuser.Global.AppApplication;

/**
 * The saved user and app token, kept as JSON in the app preferences. Null means none saved.
 */
public class UserSession {
    private static final String KEY_USER = "session_user";
    private static final String KEY_AUTH = "session_auth";

    public static User getUser() {
        return (User) read(KEY_USER, User.class);
    }

    public static AuthInfo getAuthInfo() {
        return (AuthInfo) read(KEY_AUTH, AuthInfo.class);
    }

    public static void logout() {
        // An empty string is enough because read treats empty as none; the auth entry is left as
        // it is.
        AppApplication.getInstance().getPreferences().putString(KEY_USER, "");
    }

    /**
     * Keeps the token just issued, for the current host, starting now.
     */
    public static void saveAuth(AuthRespone respone) {
        // getData must not be null, or the next line throws.
        AuthRespone.AuthData data = respone.getData();
        // Stores the current host, the token, expires_in and the save time in wall-clock
        // milliseconds together in one AuthInfo.
        AuthInfo info = new AuthInfo(RetrofitClient.getHost(), data.getAccess_token(), data.expires_in,
                System.currentTimeMillis());
        AppApplication.getInstance().getPreferences().putString(KEY_AUTH, JsonUtil.toJson(info));
    }

    private static Object read(String key, Class<?> type) {
        String json = AppApplication.getInstance().getPreferences().getString(key);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, type);
    }
}

/*
 * Starts a third-party sign-in through UmengAuthHelper.reauthorize and turns the returned
 * key/value profile into an AuthUser. login maps an integer platform constant to a SHARE_MEDIA
 * value and hands the caller's callback to authLogin. authLogin's anonymous listener picks the
 * AuthUser setter that matches the platform, then forwards success or failure to that callback.
 * The callback is also kept in a field, which the private onLoginSuccess/onLoginFailed helpers
 * read.
 */
package com.syrerex.diffuser.UI.Login.AuthLogin;

import android.app.Activity;

import com.android.commonbase.Utils.callback.ResultCallback;
import com.android.commonbase.Utils.social.UmengAuthHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AuthLogin
{
    /**
     * Platform codes accepted by login. Any other value only stores the callback, which is then
     * never called.
     */
    public static final int Type_Weichat = 1;
    public static final int Type_QQ = 2;
    public static final int Type_FaceBook = 3;

    private Activity mActivity;
    private ResultCallback<AuthUser> callback;

    public AuthLogin(Activity activity)
    {
        this.mActivity = activity;
    }

    public void login(int type, ResultCallback<AuthUser> callback)
    {
        // Stored before dispatch so the private helpers below can reach it; the platform path
        // itself passes the parameter straight to authLogin.
        this.callback = callback;
        if (type == Type_Weichat)
        {
            authLogin(SHARE_MEDIA.WEIXIN, callback);
        }
        else if (type == Type_QQ)
        {
            authLogin(SHARE_MEDIA.QQ, callback);
        }
        else if (type == Type_FaceBook)
        {
            authLogin(SHARE_MEDIA.FACEBOOK, callback);
        }
    }

    private void authLogin(final SHARE_MEDIA authType, final ResultCallback<AuthUser> callback)
    {
        // authType is captured as final so the listener can choose the matching AuthUser setter
        // when the platform's profile map arrives.
        UmengAuthHelper.reauthorize(mActivity, authType, new ResultCallback<Map<String, String>>()
        {
            @Override
            public void onSuccess(Map<String, String>  result)
            {
                if (authType == SHARE_MEDIA.WEIXIN)
                {
                    AuthUser user = new AuthUser();
                    user.setWeixin(result);
                    callback.onSuccess(user);
                }
                else if (authType == SHARE_MEDIA.QQ)
                {
                    AuthUser user = new AuthUser();
                    user.setQQ(result);
                    callback.onSuccess(user);
                }
                else if (authType == SHARE_MEDIA.FACEBOOK)
                {
                    AuthUser user = new AuthUser();
                    user.setFacebook(result);
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailed(String code, String error)
            {
                // Failures are passed through with their code and message unchanged and no
                // AuthUser is built.
                callback.onFailed(code, error);
            }
        });
    }

    private void onLoginSuccess(AuthUser user)
    {
        // The null check lets these helpers run even if login was never called.
        if (this.callback != null)
        {
            this.callback.onSuccess(user);
        }
    }

    private void onLoginFailed(String reason)
    {
        if (this.callback != null)
        {
            // Failures reported through this helper carry an empty code and only the reason text.
            this.callback.onFailed("", reason);
        }
    }
}

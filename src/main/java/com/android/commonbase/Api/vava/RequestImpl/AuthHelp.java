/*
 * Supplies the app's access token as an Observable. requestAuth asks isValid about the saved
 * CommonAuthInfo. If it passes, it emits a success answer built from the saved token and lifetime,
 * and no request is made. Otherwise it posts an AuthBodyData through ApiCommon.getAuthToken and
 * maps the answer with ResponseFunction. Each answer then goes to the listener's updateDBAuth
 * before subscribers receive it, so the caller's storage is updated first.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import android.content.Context;

import com.android.commonbase.Api.vava.Api.ApiCommon;
import com.android.commonbase.Api.vava.Body.AuthBodyData;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Utils.http.ResponseFunction;
import com.android.commonbase.Utils.http.RetrofitClient;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The app's access token: a saved one while it is valid for the current host, else a new one from
 * the server, which the listener then stores.
 */
public class AuthHelp {

    public interface AuthUpdateListener {
        void updateDBAuth(AuthRespone authRespone);

        void updateLoginDBAuth(LoginRespone loginRespone, String phone, String countryCode);
    }

    public static Observable<AuthRespone> requestAuth(Context context, CommonAuthInfo saved, final AuthUpdateListener listener) {
        if (isValid(saved)) {
            // A reused token does not reach the listener, as nothing new is stored. Its expires_in
            // is the full original lifetime, not the time left.
            AuthRespone respone = new AuthRespone();
            respone.stateCode = BaseRespone.SUCCESS_CODE;
            respone.data = new AuthRespone.AuthData();
            respone.data.access_token = saved.getAuthAccessToken();
            respone.data.expires_in = saved.getAuthExpiresIn();
            return Observable.just(respone);
        }
        return RetrofitClient.createService(context, ApiCommon.class)
                .getAuthToken(new HashMap<String, String>(), new AuthBodyData())
                .map(new ResponseFunction<AuthRespone>())
                .doOnNext(new Consumer<AuthRespone>() {
                    @Override
                    public void accept(AuthRespone respone) {
                        if (listener != null) listener.updateDBAuth(respone);
                    }
                });
    }

    private static boolean isValid(CommonAuthInfo saved) {
        // A token counts as valid only when it is non-empty, was saved for the host now in use,
        // and has not expired. For example, one issued at 1,000,000 ms with expires_in 3600 lasts
        // until 4,600,000 ms. A host change therefore forces a new token.
        return saved != null
                && saved.getAuthAccessToken() != null && !saved.getAuthAccessToken().isEmpty()
                && RetrofitClient.getHost().equals(saved.getHost())
                && System.currentTimeMillis() < saved.getAuthStartTime() + saved.getAuthExpiresIn() * 1000;
    }
}

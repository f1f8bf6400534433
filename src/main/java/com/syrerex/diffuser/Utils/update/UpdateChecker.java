/*
 * Builds RxJava requests for an auth token and for app update info. fetchAuthRefresh seeds the
 * auth call from the session's saved auth unless told to refresh, and any new auth received is
 * saved back to the session. checkAppUpdate always forces fresh auth. It then sends that access
 * token with the app name and version to the update endpoint. The reply is passed through
 * ResponseFunction and delivered on the main thread.
 */
package com.syrerex.diffuser.Utils.update;

import android.content.Context;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.android.commonbase.Api.vava.Api.ApiCommon;
import com.android.commonbase.Api.vava.Body.UpdateAppBodyData;
import com.android.commonbase.Api.vava.RequestImpl.AuthHelp;
import com.android.commonbase.Api.vava.RequestImpl.CommonAuthInfo;
import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.Utils.tools.AppInfoUtils;
import com.android.commonbase.Utils.http.RetrofitClient;
import com.android.commonbase.Utils.http.ResponseFunction;
import com.syrerex.diffuser.Bean.AuthInfo;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.Utils.session.UserSession;

import java.util.Map;

public class UpdateChecker {

    /**
     * 获取auth信息
     *
     * @return auth请求
     */
    public static Observable<AuthRespone> fetchAuth() {
        return fetchAuthRefresh(false);
    }

    /**
     * 获取auth，是否强制刷新
     *
     * @param forceRefresh 为true时不使用本地保存的auth
     * @return auth请求
     */
    public static Observable<AuthRespone> fetchAuthRefresh(boolean forceRefresh) {
        AuthInfo authInfo = UserSession.getAuthInfo();
        CommonAuthInfo authRequestEntity = null;
        // With forceRefresh true or no saved auth, the entity stays null and null is passed to
        // requestAuth.
        if (!forceRefresh && authInfo != null) {
            authRequestEntity = new CommonAuthInfo();
            authRequestEntity.setHost(authInfo.getHost());
            authRequestEntity.setAuthAccessToken(authInfo.getAuthAccessToken());
            authRequestEntity.setAuthExpiresIn(authInfo.getAuthExpiresIn());
            authRequestEntity.setAuthStartTime(authInfo.getAuthStartTime());
            authRequestEntity.setCreateTime(authInfo.getCreateTime());
        }

        // Only updateDBAuth stores anything; the login-auth callback has an empty body.
        return AuthHelp.requestAuth(AppApplication.getInstance().getApplicationContext(), authRequestEntity, new AuthHelp.AuthUpdateListener() {
            @Override
            public void updateDBAuth(AuthRespone authResponeEntity) {
                UserSession.saveAuth(authResponeEntity);
            }

            @Override
            public void updateLoginDBAuth(LoginRespone loginResponeEntity, String phone, String countryCode) {

            }
        });
    }

    /**
     * 请求接口获取版本信息
     *
     * @param context 上下文
     * @return 版本信息请求
     */
    public static Observable<UpdateAppRespone> checkAppUpdate(final Context context) {
        return fetchAuthRefresh(true)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return requestUpdate((AuthRespone) o);
                    }

                    public Observable<UpdateAppRespone> requestUpdate(AuthRespone authRespone) {
                        ApiCommon apiCommon = RetrofitClient.createService(context, ApiCommon.class);
                        // getData() must be non-null, since the token is read straight from it.
                        Map<String, String> map = ParamsDefine.getRequestParamsAuth(authRespone.getData().getAccess_token());
                        String appName = AppInfoUtils.getAppName(context);
                        String appVersion = AppInfoUtils.getAppVersion(context);
                        // The middle argument is sent as an empty string; name and version come
                        // from the installed app.
                        UpdateAppBodyData updateAppEntity = new UpdateAppBodyData(appName, "", appVersion);
                        return apiCommon.getUpdateApp(map, updateAppEntity);
                    }
                })
                .map(new ResponseFunction<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

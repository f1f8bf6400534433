/*
 * Declares a Retrofit service with two POST calls. Each sends caller-supplied query parameters
 * plus a request body, and returns an RxJava Observable of the parsed response: one fetches an
 * auth token, the other the latest app upgrade rule.
 */
package com.android.commonbase.Api.vava.Api;

import io.reactivex.Observable;

import com.android.commonbase.Api.vava.Body.AuthBodyData;
import com.android.commonbase.Api.vava.Body.UpdateAppBodyData;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiCommon {
    @POST("/oauth/login?")
    Observable<AuthRespone> getAuthToken(@QueryMap Map<String, String> params, @Body AuthBodyData body);

    @POST("/imi/app/ota/upgrade/task/latest/rule?")
    Observable<UpdateAppRespone> getUpdateApp(@QueryMap Map<String, String> params, @Body UpdateAppBodyData body);
}

/*
 * Adds Accept: application/json to each request and logs one line per response, for example "GET
 * /v1/items -> 200". header() replaces any Accept value already set.
 */
package com.android.commonbase.Utils.http;

import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the API client: asks for JSON and logs method, path and status (not the
 * query, which carries the access token).
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Accept", "application/json").build();
        Response response = chain.proceed(request);
        // The line is written only after proceed returns, so a request that throws is not logged
        // here.
        Logger.d(request.method() + " " + request.url().encodedPath() + " -> " + response.code(), LogLevel.DEBUG);
        return response;
    }
}

/*
 * Holds the constants the token request sends (client id, secret, scope) and a product-line id,
 * and builds the query map for authorized calls.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Client credentials of the app (placeholders, matched by the local update server) and the query
 * of authorized calls.
 */
public class ParamsDefine {
    public static final String CLIENT_ID = "android_app";
    public static final String SCOPE = "app";
    public static final String PRODUCT_LINE_ID = "diffuser";
    private static final String CLIENT_SECRET = "android_app_secret";

    public static String getClientSecret() {
        return CLIENT_SECRET;
    }

    public static Map<String, String> getRequestParamsAuth(String accessToken) {
        // A new mutable map on every call, holding only access_token; a null token is stored as a
        // null value.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        return params;
    }
}

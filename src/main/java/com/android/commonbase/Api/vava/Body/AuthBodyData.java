/*
 * Builds a client-credentials token body whose id, secret and scope are filled from ParamsDefine
 * at construction. It involves no user.
 */
package com.android.commonbase.Api.vava.Body;

import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;

/**
 * Body of the app's own token request (no user involved).
 */
public class AuthBodyData {
    public String client_id;
    public String client_secret;
    public String scope;
    public String grant_type;

    public AuthBodyData() {
        client_id = ParamsDefine.CLIENT_ID;
        client_secret = ParamsDefine.getClientSecret();
        scope = ParamsDefine.SCOPE;
        grant_type = "client_credentials";
    }
}

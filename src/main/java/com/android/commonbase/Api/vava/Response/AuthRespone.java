/*
 * Token answer: the code and message from BaseRespone, plus the token fields in data. AuthHelp
 * also builds one by hand from a saved token.
 */
package com.android.commonbase.Api.vava.Response;

import java.io.Serializable;

/**
 * Answer of the token request: data holds the usual OAuth fields.
 */
public class AuthRespone extends BaseRespone {
    public AuthData data;

    public AuthData getData() {
        return data;
    }

    public static class AuthData implements Serializable {
        public String access_token;
        public String token_type;
        /** Seconds. */
        public long expires_in;
        public String scope;

        public String getAccess_token() {
            return access_token;
        }
    }
}

/*
 * Holds three strings behind getters. No constructor or setter here sets them, so unset fields are
 * null and getType() may return null.
 */
package com.syrerex.diffuser.Bean;

/**
 * The signed-in account as kept by UserSession. A non-empty type marks a third-party login.
 */
public class User {
    private String userId;
    private String accessToken;
    private String type;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getType() {
        return type;
    }
}

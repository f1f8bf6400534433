/*
 * Fixed once built: there are no setters, and createTime starts equal to authStartTime. A token
 * issued at 1 000 000 ms with lifetime 7200 lasts until 1 000 000 + 7200 × 1000 = 8 200 000 ms.
 */
package com.syrerex.diffuser.Bean;

/**
 * The saved app token: host, token, lifetime in seconds, and when it was issued (epoch ms).
 */
public class AuthInfo {
    private String host;
    private String authAccessToken;
    private long authExpiresIn;
    private long authStartTime;
    private long createTime;

    public AuthInfo(String host, String authAccessToken, long authExpiresIn, long authStartTime) {
        this.host = host;
        this.authAccessToken = authAccessToken;
        this.authExpiresIn = authExpiresIn;
        this.authStartTime = authStartTime;
        this.createTime = authStartTime;
    }

    public String getHost() {
        return host;
    }

    public String getAuthAccessToken() {
        return authAccessToken;
    }

    public long getAuthExpiresIn() {
        return authExpiresIn;
    }

    public long getAuthStartTime() {
        return authStartTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}

/*
 * Holds a saved token, which AuthHelp.isValid reads. The host, token, lifetime and issue time
 * together decide whether it is reused. Fields start as null or 0, so an object never filled fails
 * that check because its token is null.
 */
package com.android.commonbase.Api.vava.RequestImpl;

/**
 * A saved token: for which host, when it was issued (epoch ms) and for how long (seconds).
 */
public class CommonAuthInfo {
    private String host;
    private String authAccessToken;
    /**
     * Seconds; isValid multiplies it by 1000 before adding it to the epoch-millisecond start time.
     */
    private long authExpiresIn;
    private long authStartTime;
    private long createTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAuthAccessToken() {
        return authAccessToken;
    }

    public void setAuthAccessToken(String authAccessToken) {
        this.authAccessToken = authAccessToken;
    }

    public long getAuthExpiresIn() {
        return authExpiresIn;
    }

    public void setAuthExpiresIn(long authExpiresIn) {
        this.authExpiresIn = authExpiresIn;
    }

    public long getAuthStartTime() {
        return authStartTime;
    }

    public void setAuthStartTime(long authStartTime) {
        this.authStartTime = authStartTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

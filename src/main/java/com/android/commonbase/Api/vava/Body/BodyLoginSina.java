/*
 * Builds weibo login parameters; the given user id is sent twice, as openid and as user_id.
 */
package com.android.commonbase.Api.vava.Body;

/**
 * Sina第三方登录
 */
public class BodyLoginSina  extends BodyLoginThird{

    public String user_id;

    public BodyLoginSina(String user_id, String access_token, String imei) {
        super("weibo", user_id, access_token, imei);
        this.user_id = user_id;//同open id
    }
}

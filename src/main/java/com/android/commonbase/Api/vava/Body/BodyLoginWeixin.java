/*
 * Builds weixin third-party login parameters, with user_type fixed to "weixin" and no extra
 * fields.
 */
package com.android.commonbase.Api.vava.Body;

/**
 * weixin 第三方登录参数
 */

public class BodyLoginWeixin extends BodyLoginThird{
    public BodyLoginWeixin(String openid,String access_token,String imei) {
        super("weixin",openid, access_token, imei);
    }
}

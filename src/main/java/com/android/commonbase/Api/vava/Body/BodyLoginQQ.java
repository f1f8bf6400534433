/*
 * Builds QQ third-party login parameters, fixing user_type to "qq" and adding the QQ consumer key
 * on top.
 */
package com.android.commonbase.Api.vava.Body;

/**
 * QQ第三方登录
 */

public class BodyLoginQQ extends BodyLoginThird{
    public String  consumer_key; //QQ唯一标识
    public BodyLoginQQ(String consumer_key,String openid,String access_token,String imei) {
        super("qq", openid, access_token,imei);
        this.consumer_key = consumer_key;
    }
}

/*
 * Builds the login body for signing in with a mobile number and verification code. It matches
 * LoginBodyData field for field, except that verify_code replaces password and auth_type carries a
 * different value.
 */
package com.android.commonbase.Api.vava.Body;

import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;

/**
 * 验证码登录
 */

public class VerifyLoginBodyData {

    public String client_id;       /**客户id**/
    public String client_secret;   /**客户秘钥**/
    public String scope;           /**作用范围**/
    public String grant_type;      /**获取方式**/
    public String mobile;
    public String verify_code;
    public String auth_type;
    public String imei;
    public String device_name;

    public VerifyLoginBodyData(String mobile, String verify_code, String imei) {
        client_id = ParamsDefine.CLIENT_ID;
        client_secret = ParamsDefine.getClientSecret();
        scope = ParamsDefine.SCOPE;
        grant_type = "password";
        this.mobile = mobile;
        this.verify_code = verify_code;
        // The code travels in the snake-case field verify_code here, unlike verifyCode in the
        // registration and phone-verify bodies.
        this.auth_type = "mobile_verify_code";
        this.imei = imei;
        this.device_name = "acme_android_app";
    }

}

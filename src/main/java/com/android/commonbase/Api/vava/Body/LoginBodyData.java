/*
 * Builds the login body for a mobile number and password. Client id, secret and scope are copied
 * from ParamsDefine when the instance is created, so each body carries the values current at that
 * moment.
 */
package com.android.commonbase.Api.vava.Body;

import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;

/**
 * 登陆请求参数
 */
public class LoginBodyData {

    public String client_id;       /**客户id**/
    public String client_secret;   /**客户秘钥**/
    public String scope;           /**作用范围**/
    public String grant_type;      /**获取方式**/
    public String mobile;
    public String password;
    public String auth_type;
    public String imei;
    public String device_name;

    public LoginBodyData(String mobile, String password, String imei) {
        client_id = ParamsDefine.CLIENT_ID;
        client_secret = ParamsDefine.getClientSecret();
        scope = ParamsDefine.SCOPE;
        grant_type = "password";
        this.mobile = mobile;
        this.password = password;
        // "mobile_password" is what separates this body from the verify-code and third-party login
        // bodies, which share the same grant_type.
        this.auth_type = "mobile_password";
        this.imei = imei;
        this.device_name = "acme_android_app";
    }
}

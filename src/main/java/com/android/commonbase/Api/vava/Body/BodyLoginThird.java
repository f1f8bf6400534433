/*
 * Holds the request fields shared by every third-party login body, all public and set once in the
 * constructor. Client id, secret, scope and product line id are read from ParamsDefine when an
 * instance is built. The constructor also fixes the grant, auth and device-name values, so
 * subclasses pass only the platform type, open id, access token and IMEI.
 */
package com.android.commonbase.Api.vava.Body;

import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;

/**
 *第三方登录参数
 */

public class BodyLoginThird {

    public String client_id;       /**客户id**/
    public String client_secret;   /**客户秘钥**/
    public String scope;           /**作用范围**/
    public String grant_type;      /**获取方式**/
    public String user_type;        /**Third party login type, qq/weibo/weixin**/
    public String openid;
    public String access_token;
    public String auth_type;      /**third_party 目前固定字符串third_party**/
    public String imei;
    public String device_name;    /** 目前为固定值**/
    public String product_line_id;
    public BodyLoginThird(String user_type,String openid,String access_token,String imei){
        client_id = ParamsDefine.CLIENT_ID;
        client_secret = ParamsDefine.getClientSecret();
        scope = ParamsDefine.SCOPE;
        // Same grant_type as the mobile-number login bodies; only auth_type "third_party" below
        // sets these apart.
        grant_type = "password";

        this.user_type = user_type;
        this.openid    = openid;
        this.access_token = access_token;
        auth_type = "third_party";
        product_line_id   =  ParamsDefine.PRODUCT_LINE_ID;
        this.imei         = imei;
        this.device_name  = "Acme_App_Android";
    }
}

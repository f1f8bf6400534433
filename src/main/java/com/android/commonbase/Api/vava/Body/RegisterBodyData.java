/*
 * Registration body holding mobile, password and verification code; the product line id is filled
 * from ParamsDefine rather than passed in by the caller.
 */
package com.android.commonbase.Api.vava.Body;

import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;

/**
 * 注册Body
 */
public class RegisterBodyData {

    public String mobile;
    public String password;
    public String verifyCode;
    public String productLineId;

    public RegisterBodyData(String mobile, String password,String verifyCode) {
        this.mobile = mobile;
        this.password = password;
        this.verifyCode = verifyCode;
        this.productLineId = ParamsDefine.PRODUCT_LINE_ID;
    }
}

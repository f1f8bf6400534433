/*
 * Pairs a mobile number with the verification code entered for it, as a request body.
 */
package com.android.commonbase.Api.vava.Body;

public class PhoneCodeVerifyBodyData {
    public String mobile;
    public String verifyCode;
    public PhoneCodeVerifyBodyData(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}

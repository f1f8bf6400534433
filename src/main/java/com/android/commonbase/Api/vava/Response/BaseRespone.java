/*
 * Base of the API answers: Gson fills stateCode and stateMsg from the JSON keys code and msg.
 * isSuccessResponse compares the code as a string, so a null code is not a success.
 */
package com.android.commonbase.Api.vava.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every API answer: {"code": "200", "msg": "..."}; "200" is success.
 */
public class BaseRespone implements Serializable {
    public static final String SUCCESS_CODE = "200";

    @SerializedName("code")
    public String stateCode;
    @SerializedName("msg")
    public String stateMsg;

    public String getStateCode() {
        return stateCode;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public boolean isSuccessResponse() {
        return SUCCESS_CODE.equals(stateCode);
    }
}

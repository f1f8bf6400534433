/*
 * Request body holding only a mobile number, set at construction.
 */
package com.android.commonbase.Api.vava.Body;

public class CodeBodyData {
    public String mobile;
    public CodeBodyData(String mobile) {
        this.mobile = mobile;
    }
}

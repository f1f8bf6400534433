/*
 * Unchecked exception that carries a server state code alongside its message.
 */
package com.android.commonbase.Utils.http;

public class ApiException extends RuntimeException {
    public String stateCode;

    public ApiException(String code, String detailMessage) {
        super(detailMessage);
        stateCode = code;
    }
}

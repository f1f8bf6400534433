/*
 * Maps an error code to a localized text. Only one code has a text; every other code, including
 * null, yields the empty string.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import android.content.Context;

import com.android.commonbase.R;

/**
 * Texts for the error codes the app shows; "" keeps the message sent with the code.
 */
public class ResponseCode {

    public static String getCodeMsg(Context context, String code) {
        // -103: the request failed to connect (or failed without a server message).
        if ("-103".equals(code)) {
            return context.getString(R.string.common_no_network);
        }
        return "";
    }
}

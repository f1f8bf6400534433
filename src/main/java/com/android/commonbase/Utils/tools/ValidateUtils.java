package com.android.commonbase.Utils.tools;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Account checks. Phone numbers come without a country code and from any country, so only digits
 * of a plausible length are required.
 */
public class ValidateUtils {

    public static boolean isPhone(String text) {
        // matches() must cover the whole string: "12345" passes, while "1234" and "+4912345" fail.
        return !TextUtils.isEmpty(text) && text.matches("\\d{5,15}");
    }

    public static boolean isEmail(String text) {
        // Patterns.EMAIL_ADDRESS checks only the form of the address, not that it exists.
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}

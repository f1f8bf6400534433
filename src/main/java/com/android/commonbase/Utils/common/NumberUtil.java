/*
 * Rounds a float to two decimals for display; for example 3.14159f gives "3.14".
 */
package com.android.commonbase.Utils.common;

import java.util.Locale;

/**
 * Number formatting for display.
 */
public class NumberUtil {

    /** Two decimals, with a dot whatever the locale. */
    public static String formatDecimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}

/*
 * Trims before parsing, so " 2.5 " gives 2.5; null fails at trim() and gives 0, like bad text.
 */
package com.android.commonbase.Utils.tools;

/**
 * Lenient number parsing.
 */
public class ParseUtil {

    /** 0 for null or text that is not a number. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}

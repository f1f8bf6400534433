/*
 * Works on one UTF-16 char at a time: both halves of a supplementary emoji are surrogates, so each
 * half is refused.
 */
package com.android.commonbase.Utils.tools;

/**
 * Input filter for name fields: emoji and pictographs are not allowed.
 */
public class CharCheckUtil {

    public static boolean isAllowedChar(char c) {
        return !Character.isSurrogate(c)
                && Character.getType(c) != Character.OTHER_SYMBOL
                && c != '\uFE0F'
                && c != '\u200D';
    }
}

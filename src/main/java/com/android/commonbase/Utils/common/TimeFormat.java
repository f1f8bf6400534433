/*
 * Example: 3725 seconds gives 01:02:05, and a negative input becomes 00:00:00.
 */
package com.android.commonbase.Utils.common;

import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeFormat {

    /** Seconds as zero-padded HH:mm:ss. */
    public static String hms(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}

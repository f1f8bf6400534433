package com.android.commonbase.Utils.p;

import java.util.Locale;

/**
 * Time formatting (the class keeps its short name; callers know it by it).
 */
public class z {

    /** Seconds as zero-padded HH:mm:ss. */
    public static String b(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}

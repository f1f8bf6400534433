/*
 * One shared timestamp serves every caller and all three methods, so a tap anywhere counts against
 * taps everywhere.
 */
package com.android.commonbase.Utils.tools;

import android.os.SystemClock;

/**
 * Drops a tap that follows the last accepted one too quickly: true means "too fast, ignore it".
 */
public class ClickUtil {
    private static final long DEFAULT_WINDOW_MS = 800;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClickWithin(DEFAULT_WINDOW_MS);
    }

    public static boolean isFastDoubleClick() {
        return isFastClickWithin(DEFAULT_WINDOW_MS);
    }

    public static synchronized boolean isFastClickWithin(long windowMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < windowMs) {
            return true;
        }
        // Only accepted taps move the timestamp. With 800 ms, taps at 1000, 1500 and 1900 ms are
        // accepted, rejected and accepted.
        lastClickTime = now;
        return false;
    }
}

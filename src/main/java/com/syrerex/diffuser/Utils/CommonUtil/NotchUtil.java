/*
 * Answers one yes-or-no question about the activity's display. The API check comes first, and
 * because && short-circuits, Display.getCutout, which exists only from API 29, is never called on
 * older systems.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.app.Activity;
import android.os.Build;

/**
 * Whether the screen has a display cutout. Read from the display, so it works before the window
 * is attached (called from onCreate); below API 29 no cutout is reported.
 */
public class NotchUtil {
    public static boolean hasNotch(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }
}

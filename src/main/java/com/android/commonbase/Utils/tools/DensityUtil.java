/*
 * Both dp methods give the same result, and all three round through applyDimension.
 */
package com.android.commonbase.Utils.tools;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp to pixels on the context's display.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int sp2px(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private static int toPx(Context context, int unit, float value) {
        // dp is multiplied by density and sp by scaledDensity, which follows the user's font size.
        // Math.round turns 10dp at density 2.75 (27.5) into 28 px.
        return Math.round(TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()));
    }
}

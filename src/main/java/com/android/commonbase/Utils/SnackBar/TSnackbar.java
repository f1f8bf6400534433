/*
 * Builds a TextView bar, adds it to the given view's root on show(), and removes it on a tap or
 * after showTime. One static field tracks the bar on screen, so show() first dismisses the
 * previous one. The styling calls return this for chaining before show().
 */
package com.android.commonbase.Utils.SnackBar;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A coloured message bar laid over the window's top (appearDirection 0) or bottom (1) edge.
 * Duration: -1 short, 0 long, above 0 milliseconds; -2 (indefinite) is treated as a long one,
 * since every screen message uses it. A new bar replaces the one still showing.
 */
public class TSnackbar {
    private static TSnackbar sShowing;
    private final ViewGroup parent;
    private final TextView bar;
    private final long showTime;

    private TSnackbar(View view, String text, int duration, int appearDirection) {
        // The root must be a ViewGroup. The FrameLayout params fit a frame root such as the window
        // decor.
        parent = (ViewGroup) view.getRootView();
        bar = new TextView(view.getContext());
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) (12 * view.getResources().getDisplayMetrics().density);
        // A top bar is padded by the status-bar height so its text does not sit under the status
        // bar.
        int top = appearDirection == 0 ? statusBarHeight(view.getResources()) : 0;
        bar.setPadding(pad, pad + top, pad, pad);
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, appearDirection == 0 ? Gravity.TOP : Gravity.BOTTOM));
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For example, duration 5000 gives 5000 ms, -1 gives 1500, and 0 or -2 gives 3000.
        showTime = duration > 0 ? duration : duration == -1 ? 1500 : 3000;
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static TSnackbar make(View view, String text, int duration, int appearDirection) {
        return new TSnackbar(view, text, duration, appearDirection);
    }

    public TSnackbar setType(SnackBarType type) {
        bar.setBackgroundColor(type.color);
        return this;
    }

    public TSnackbar setTextColor(int color) {
        bar.setTextColor(color);
        return this;
    }

    public TSnackbar setIconResource(int resId) {
        // The icon is placed to the left of the text.
        bar.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public void show() {
        if (sShowing != null) {
            sShowing.dismiss();
        }
        sShowing = this;
        parent.addView(bar);
        // The timer stays tied to the bar. A bar already dismissed by a tap still gets this second
        // dismiss call, which the check below turns into removing nothing.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, showTime);
    }

    private void dismiss() {
        parent.removeView(bar);
        // The static field is cleared only for this bar. A late dismiss of an old bar therefore
        // does not forget a newer one, and removeView does nothing for a bar that is already gone.
        if (sShowing == this) {
            sShowing = null;
        }
    }
}

/*
 * Draws 26 letters in equal-height cells down the view and maps the touch y to a cell index,
 * reporting every touch event to a single listener. All touches are consumed, so the parent never
 * receives them.
 */
package com.syrerex.diffuser.Utils.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index. While touched it reports the letter under the finger (hideBar false); on
 * release it reports "" with hideBar true.
 */
public class ZimuBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String zimu, boolean hideBar);
    }

    public ZimuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF979A97);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter is centred in its cell: cell*(i+0.5) is the cell's middle, and subtracting
        // (ascent+descent)/2 shifts the baseline so the glyph's middle sits there.
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            // Still returns true, so touches are consumed even when no listener is set.
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onItemClick("", true);
        } else {
            // Example: height 520 and y 130 give 130*26/520 = 6.5, which is cast to 6, the letter
            // G. The clamp keeps a finger dragged above or below the view on A or Z.
            int i = (int) (event.getY() * LETTERS.length() / getHeight());
            i = Math.max(0, Math.min(LETTERS.length() - 1, i));
            listener.onItemClick(LETTERS.substring(i, i + 1), false);
        }
        return true;
    }
}

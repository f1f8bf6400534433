/*
 * Steps through window-coordinate rects, each paired with a tip view and an arrow flag, and draws
 * a dimming mask with the current rect cut out. showTips stores the steps and calls next. next
 * advances the index, rebuilds maskPath, places the arrow and the tip through place, redraws and
 * tells the listener. onTouchEvent calls next on release. Radii and offsets are looked up by rect
 * when a step is shown, so they must be registered before that step appears.
 */
package com.syrerex.diffuser.Utils.View.userguideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrerex.diffuser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * First-run guide: dims the screen and cuts out one highlight (a window rect) per step, with its
 * tip view beside it, below a highlight in the upper half and above one in the lower half. A step
 * whose position entry is 1 gets an arrow between highlight and tip. A touch on the highlight, or
 * anywhere when touch-outside is on, moves to the next step; after the last the guide closes.
 */
public class UserGuideView extends FrameLayout {
    /**
     * Slot indexes: the three DOWN_ slots and then the three UP_ slots, each in left, centre,
     * right order, so a slot is a base plus a horizontal third from 0 to 2.
     */
    private static final int DOWN_LEFT = 0, DOWN_CENTER = 1, DOWN_RIGHT = 2, UP_LEFT = 3, UP_CENTER = 4, UP_RIGHT = 5;
    /**
     * Resource ids, where 0 means unset; initArrows turns them into the drawables in arrows.
     */
    private final int[] arrowRes = new int[6];
    private final Drawable[] arrows = new Drawable[6];
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    /**
     * Rect implements equals and hashCode by its coordinates, so a different Rect with the same
     * bounds finds the same entry.
     */
    private final Map<Rect, Integer> radii = new HashMap<>();
    private final Map<Rect, Integer> offsets = new HashMap<>();
    private final List<Rect> highlights = new ArrayList<>();
    private final List<View> tips = new ArrayList<>();
    /**
     * A 1 at a step's index asks for an arrow; any other value, or an index past the end, means
     * none.
     */
    private List<Integer> positions = new ArrayList<>();
    private final RectF hole = new RectF();
    private final ImageView arrowView;
    /**
     * -1 before the first step. next increments it before use, so it ends at highlights.size()
     * once the guide is finished.
     */
    private int index = -1;
    private boolean touchOutsideDismiss;
    private OnHighlightLeftListener listener;

    public interface OnHighlightLeftListener {
        void onHighlightLeft(int index);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this line the mask would never be drawn.
        setWillNotDraw(false);
        maskPaint.setColor(0xB3000000);
        // A single arrow view is reused for every step; removeAllViews in next detaches it before
        // it is added again.
        arrowView = new ImageView(context);
    }

    public void setOnHighlightLeftListener(OnHighlightLeftListener listener) {
        this.listener = listener;
    }

    public void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
    }

    public void setArrowDownLeft(int res) {
        arrowRes[DOWN_LEFT] = res;
    }

    public void setArrowDownCenter(int res) {
        arrowRes[DOWN_CENTER] = res;
    }

    public void setArrowDownRight(int res) {
        arrowRes[DOWN_RIGHT] = res;
    }

    public void setArrowUpLeft(int res) {
        arrowRes[UP_LEFT] = res;
    }

    public void setArrowUpCenter(int res) {
        arrowRes[UP_CENTER] = res;
    }

    public void setArrowUpRight(int res) {
        arrowRes[UP_RIGHT] = res;
    }

    /**
     * Loads the arrow images set so far; showing a guide does this too.
     */
    public void initArrows() {
        for (int i = 0; i < arrows.length; i++) {
            // Unset slots stay null, and next then places no arrow for them.
            arrows[i] = arrowRes[i] == 0 ? null : getContext().getDrawable(arrowRes[i]);
        }
    }

    public void loadArrows() {
        initArrows();
    }

    /**
     * Rounds the corners of that highlight's cut-out by radius pixels.
     */
    public void addHighlightArea(Rect rect, int radius) {
        radii.put(rect, radius);
    }

    /**
     * Moves that highlight's tip down (positive) or up (negative) by offset pixels.
     */
    public void setTipOffset(Rect rect, int offset) {
        offsets.put(rect, offset);
    }

    public void setHintOffset(Rect rect, int offset) {
        setTipOffset(rect, offset);
    }

    public void showTips(LinkedHashMap<Rect, View> steps, ArrayList<Integer> positions) {
        initArrows();
        highlights.clear();
        tips.clear();
        // LinkedHashMap keeps insertion order, so steps run in the order the caller put them in,
        // and the two lists share indexes.
        highlights.addAll(steps.keySet());
        tips.addAll(steps.values());
        // Keeps the caller's list itself rather than a copy.
        this.positions = positions;
        index = -1;
        setVisibility(VISIBLE);
        // Before layout the width is 0 and placement would be wrong, so the first step is deferred
        // with post.
        if (getWidth() > 0) {
            next();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    public void showHighlights(LinkedHashMap<Rect, View> steps, ArrayList<Integer> positions) {
        showTips(steps, positions);
    }

    public void showGuide(LinkedHashMap<Rect, View> steps, ArrayList<Integer> positions) {
        showTips(steps, positions);
    }

    private void next() {
        // Clears the previous tip and arrow, including on the final call, so nothing is left on
        // screen after the last step.
        removeAllViews();
        index++;
        if (index >= highlights.size()) {
            // Hides the guide_layout parent when there is one, else this view. index stays at
            // size, so onDraw draws no mask afterwards.
            View parent = (View) getParent();
            (parent != null && parent.getId() == R.id.guide_layout ? parent : this).setVisibility(GONE);
            return;
        }
        Rect rect = highlights.get(index);
        int[] loc = new int[2];
        // The highlights are in window coordinates; subtracting this view's window position makes
        // them local. Example: a rect top of 300 with the view at y 80 gives a hole top of 220.
        getLocationInWindow(loc);
        hole.set(rect.left - loc[0], rect.top - loc[1], rect.right - loc[0], rect.bottom - loc[1]);
        Integer radius = radii.get(rect);
        maskPath.reset();
        // INVERSE_EVEN_ODD fills everything outside the rounded rect, so the mask darkens the
        // whole view except the hole.
        maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        maskPath.addRoundRect(hole, radius == null ? 0 : radius, radius == null ? 0 : radius, Path.Direction.CW);
        // Example: with height 1600, a hole centred at 500 puts the tip below, starting at
        // hole.bottom, and one centred at 1200 puts it above, ending at hole.top.
        boolean below = hole.centerY() < getHeight() / 2f;
        int y = (int) (below ? hole.bottom : hole.top);
        Integer offset = offsets.get(rect);
        y += offset == null ? 0 : offset;
        if (index < positions.size() && positions.get(index) == 1) {
            // Picks the third of the width that holds the hole's centre. Example: width 1080 and
            // centre 500 give 1, since 500 is not below 360 but is below 720. A tip below the hole
            // uses the UP_ arrows and one above it uses the DOWN_ arrows.
            int third = hole.centerX() < getWidth() / 3f ? 0 : hole.centerX() < getWidth() * 2 / 3f ? 1 : 2;
            Drawable arrow = arrows[(below ? UP_LEFT : DOWN_LEFT) + third];
            if (arrow != null) {
                arrowView.setImageDrawable(arrow);
                // The arrow is placed first and its far edge becomes the tip's start, so the tip
                // sits beyond the arrow.
                y = place(arrowView, y, below);
            }
        }
        place(tips.get(index), y, below);
        invalidate();
        if (listener != null) {
            // Called for every step shown, starting at index 0, but not when the guide closes.
            listener.onHighlightLeft(index);
        }
    }

    /**
     * Adds the view centred on the highlight, starting at y when below, ending at y otherwise;
     * returns the far edge.
     */
    private int place(View view, int y, boolean below) {
        // Width is limited to this view's width and height is unconstrained, so a tall tip is
        // measured in full.
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // A fixed positive width from the view's own layout params wins over the measured width.
        int w = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
        // Centred on the hole, then clamped into 0 to getWidth()-w. Example: width 1080, w 400 and
        // centre 100 give 100-200 = -100, so the margin becomes 0.
        lp.leftMargin = Math.max(0, Math.min(getWidth() - w, (int) hole.centerX() - w / 2));
        lp.topMargin = below ? y : y - h;
        addView(view, lp);
        return below ? y + h : y - h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No mask before the first step or after the last.
        if (index >= 0 && index < highlights.size()) {
            canvas.drawPath(maskPath, maskPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release. With touch-outside off, a touch outside the hole is swallowed
        // without advancing, and returning true keeps every touch from the views beneath.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && (touchOutsideDismiss || hole.contains(event.getX(), event.getY()))) {
            next();
        }
        return true;
    }
}

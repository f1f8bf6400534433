// Stand-in for the SwipeBackLayout library: holds an activity's content; a drag from the left edge
// past half the width finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final int edge;
    private final int slop;
    private Activity activity;
    private boolean enable = true;
    private boolean tracking;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edge = (int) (20 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content != null) {
            decor.removeView(content);
            addView(content);
        }
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            tracking = enable && activity != null && downX <= edge;
        }
        return tracking && ev.getX() - downX > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        float dx = Math.max(0, ev.getX() - downX);
        View content = getChildAt(0);
        int action = ev.getActionMasked();
        // Only the position where the finger is lifted counts here: past half the width finishes
        // at once, and otherwise the content snaps back with no animation. The library instead
        // slides the page out on a rightward fling or past its scroll threshold, and animates both
        // ways.
        if (action == MotionEvent.ACTION_UP && dx > getWidth() / 2f) {
            tracking = false;
            activity.finish();
        } else if (content != null) {
            boolean done = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            content.setTranslationX(done ? 0 : dx);
            tracking = !done;
        }
        return true;
    }
}

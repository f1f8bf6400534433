/*
 * A ScrollView that pins a header to the top once it scrolls past. On layout it finds the first
 * child of the inner LinearLayout tagged "aaa". Each draw then paints a copy of that child at the
 * visible top, and the listener is told whether the copy is shown.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyscrollView extends ScrollView {

    public MyscrollView(Context context) {
        super(context);
    }

    public MyscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyscrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The first child must be a LinearLayout, or this cast throws.
            LinearLayout layout = (LinearLayout) this.getChildAt(0);
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) { //可以根据tag来取
                    // Tags must be Strings, or this cast throws. The search runs only when the
                    // layout changed, and the first match wins.
                    if(layout.getChildAt(i).getTag() != null && ((String)layout.getChildAt(i).getTag()).equals("aaa")){
                        headView = layout.getChildAt(i);
                        return;
                    }
                }

            }

        }
    }

    View headView;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Because the canvas is translated by the scroll offset, the header is drawn at the
        // visible top while the real view scrolls away. With no tagged child nothing is pinned.
        if(headView != null && getScrollY() >= headView.getTop()) {
            // The listener is called on every draw, not only when the state changes, so its
            // handlers should be cheap and safe to repeat.
            notifyFixHeadShow();
            canvas.save();
            // The canvas is shifted by the scroll offset, so the copy lands at the visible top.
            // The clip keeps the copy to the header's size.
            canvas.translate(0, getScrollY()); //平移
            canvas.clipRect(0, 0, headView.getWidth(), headView.getHeight()); //截取区域
            headView.draw(canvas);
            canvas.restore();
        }else{
            notifyFixHeadHide();
        }
    }

    public interface FixHeadListener{

        public void onFixHeadShow();
        public void onFixHeadHide();
    }

    private FixHeadListener fixHeadListener;

    private void notifyFixHeadShow() {
        if (fixHeadListener != null) {
            fixHeadListener.onFixHeadShow();
        }
    }

    private void notifyFixHeadHide() {
        if (fixHeadListener != null) {
            fixHeadListener.onFixHeadHide();
        }
    }

    public void setFixHeadListener(FixHeadListener fixHeadListener){
        this.fixHeadListener = fixHeadListener;
    }
}

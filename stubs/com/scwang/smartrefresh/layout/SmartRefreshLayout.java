// Stand-in for SmartRefreshLayout: a pull down (or up) past a threshold, when the content cannot scroll
// that way, calls the refresh (or load-more) listener if that direction is enabled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int threshold;
    private final int slop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean busy;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean canPull(float dy) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > 0) {
            return enableRefresh && (child == null || !child.canScrollVertically(-1));
        }
        return dy < 0 && enableLoadMore && (child == null || !child.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        return Math.abs(dy) > slop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // The content never follows the finger and no header or footer is drawn, unlike
        // SmartRefreshLayout; only the distance at lift-off counts.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy && Math.abs(dy) >= threshold && canPull(dy)) {
            if (dy > 0 && refreshListener != null) {
                busy = true;
                refreshListener.onRefresh(this);
            } else if (dy < 0 && loadMoreListener != null) {
                busy = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Only stores the listener; SmartRefreshLayout also turns load-more on here unless
        // setEnableLoadMore was called, so here it stays off until enabled.
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        busy = false;
        return this;
    }
}

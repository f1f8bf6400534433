/*
 * Base for screens with a SmartRefreshLayout that has the id refreshLayout. After the parent's
 * init, it looks up the layout once and wires its refresh and load-more gestures to the abstract
 * refresh and loadMore. Load-more starts on and pull-to-refresh starts off. Subclasses end either
 * gesture with finishRefresh. The methods that touch the layout do nothing when no layout was
 * found.
 */
package com.syrerex.diffuser.Utils.Base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrerex.diffuser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class RefreshPresenter<T extends FamilyPresenter> extends BaseNormalImpl<T>{

    protected SmartRefreshLayout refreshLayout;
    public RefreshPresenter(Activity ac, Context context, boolean isLoadLayout) {
        super(ac, context, isLoadLayout);
    }


    @Override
    public void init() {
        super.init();
        initRefreshLayout();
    }

    @Override
    public void initView() {

    }

    /**
     * The lookup runs only while refreshLayout is null. If no view matches, the field stays null
     * and the enable and finish methods silently do nothing.
     */
    private void initRefreshLayout(){
        if(refreshLayout == null) {
            View v = null;
            // mView is searched first, and the presenter's own findViewById is the fallback. The
            // view found is cast to SmartRefreshLayout, so that id must belong to one.
            if (mView != null) {
                v = mView.findViewById(R.id.refreshLayout);
            }
            if (v == null) {
                v = findViewById(R.id.refreshLayout);
            }
            if (v != null) {
                refreshLayout = (SmartRefreshLayout) v;
                // Load-more is on and refresh is off until a subclass calls
                // setRefreshEnabled(true).
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        refresh();
                    }
                });
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadMore();
                    }
                }) ;
            }

        }

    }

    public void finishRefresh(){
        if(refreshLayout != null){
            // Both indicators are stopped, so one call ends whichever gesture started the load.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void setRefreshEnabled(boolean isEnable){
        if(refreshLayout != null){
            refreshLayout.setEnableRefresh(isEnable);
        }
    }

    public void setLoadMoreEnabled(boolean isEnable){
        if(refreshLayout != null){
            refreshLayout.setEnableLoadMore(isEnable);
        }
    }

    public abstract void refresh();

    public abstract void loadMore();

}

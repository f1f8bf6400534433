/*
 * Non-instantiable holder of OnItemClickListener, the callback that list adapters store and pass
 * the clicked view and position to.
 */
package com.android.commonbase.Utils.Other;

import android.view.View;

/**
 * Holder of the one item-click listener that every list adapter reports to.
 */
public final class BaseRecyclerAdapter {
    private BaseRecyclerAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

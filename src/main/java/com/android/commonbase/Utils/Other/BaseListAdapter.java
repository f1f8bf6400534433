/*
 * Base for list adapters that keeps its own copy of the data list, the context and one item-click
 * listener. The list setters refresh the whole list through notifyDataSetChanged. Subclasses
 * supply the view holders and read rows through getItem.
 */
package com.android.commonbase.Utils.Other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: a data list, the context and the item-click listener the rows report to.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    protected BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps a copy, so later changes here never touch the caller's list.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void removeItem(T item) {
        // Removes only the first equal item, and notifies only when something was removed.
        if (mDataList.remove(item)) {
            notifyDataSetChanged();
        }
    }
}

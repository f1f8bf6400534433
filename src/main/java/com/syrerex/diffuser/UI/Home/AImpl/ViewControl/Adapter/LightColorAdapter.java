/*
 * Binds a list of LightColor entries to image tiles and keeps a single selected index.
 * setSelectIndex and setSelectColor change the index and rebind every tile. onBindViewHolder picks
 * colorImgOn for the selected position. Taps go to the BaseListAdapter item-click listener with
 * the tile's layout position.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseListAdapter;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.LightColor;

/**
 * Light colour tiles: the selected one shows its "on" image, the others their "off" image.
 */
public class LightColorAdapter extends BaseListAdapter<LightColorAdapter.ViewHolder, LightColor> {
    /**
     * -1 selects nothing.
     */
    private int mCurSelectIndex = -1;

    public LightColorAdapter(Context context) {
        super(context);
    }

    /**
     * Any int is accepted; an index outside the list highlights no tile and makes getSelectColor
     * return null.
     */
    public void setSelectIndex(int index) {
        mCurSelectIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Selects the entry whose command equals workMode and returns its index; no match selects
     * nothing and returns -1.
     */
    public int setSelectColor(String workMode) {
        mCurSelectIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            // The first match wins when several entries share a command, and a null workMode never
            // matches.
            if (mDataList.get(i).colorCommand.equals(workMode)) {
                mCurSelectIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
        return mCurSelectIndex;
    }

    public LightColor getSelectColor() {
        // The range check also covers a list that shrank after the index was set.
        return mCurSelectIndex >= 0 && mCurSelectIndex < mDataList.size() ? mDataList.get(mCurSelectIndex) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView tile = new ImageView(mContext);
        // 6 dp as pixels, truncated: density 2.625 gives 15.75, so 15 px.
        int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        tile.setPadding(pad, pad, pad, pad);
        tile.setAdjustViewBounds(true);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tile);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LightColor color = getItem(position);
        ((ImageView) holder.itemView).setImageResource(position == mCurSelectIndex ? color.colorImgOn : color.colorImgOff);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is the position as currently drawn, which can lag the
                        // adapter data while an update is pending.
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}

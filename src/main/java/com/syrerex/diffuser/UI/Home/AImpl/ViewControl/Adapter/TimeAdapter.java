/*
 * Shows a list of timer durations as round buttons and tracks which one is selected; the list
 * data, context and click listener come from BaseListAdapter. Callers set the selection either by
 * index or by matching a duration string, and they set whether the mist is open. Each of these
 * setters redraws the whole list. Binding picks the label from the item's duration key and the
 * style from the mist flag and the selected index. A button tap reports its current position to
 * the item click listener.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.commonbase.Utils.Other.BaseListAdapter;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.TimeBean;

public class TimeAdapter extends BaseListAdapter<TimeAdapter.ViewHolder,TimeBean> {
    /**
     * -1 means nothing is selected. No bound position equals it, so every button gets the
     * unselected style.
     */
    private int mCurSelectIndex = -1;

    public TimeAdapter(Context context) {
        super(context);
    }
    /**
     * While false, all buttons are drawn gray whatever the selected index.
     */
    private boolean mIsMistOpen = false;
    public void setIsMistOpen(boolean isOpen){
            mIsMistOpen = isOpen;
            notifyDataSetChanged();
    }
    public void setSelectIndex(int index){
        mCurSelectIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Linear search for the first item whose key equals time exactly. With no match, or an empty
     * list, the selection stays cleared at -1.
     */
    public void setSelectTime(String time){
        mCurSelectIndex = -1;
        for (int i = 0; i < mDataList.size();i++){
            if (mDataList.get(i).time.equals(time)){
                mCurSelectIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeBean timeBean = getItem(position);
        // A key outside the six constants sets no text, so a recycled holder keeps its previous
        // label.
        switch (timeBean.time){
            case TimeBean.FOUR_HOURS:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_4h));
                break;
            case TimeBean.TWO_HOURS:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_2h));
                break;
            case TimeBean.ONE_HOUR:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_1h));
                break;
            case TimeBean.THREE_HOURS:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_3h));
                break;
            case TimeBean.SIX_HOURS:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_6h));
                break;
            case TimeBean.EIGHT_HOURS:
                holder.hourBtn.setText(mContext.getText(R.string.device_time_8h));
                break;
        }
        if (!mIsMistOpen){
            holder.hourBtn.setBackground(mContext.getResources().getDrawable(R.drawable.circle_gray));
            holder.hourBtn.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            holder.hourBtn.setSelected(false);
        }else{
            // The selected item is filled green with white text, and the rest are outlined green
            // with color_00CA9D text.
            if (mCurSelectIndex==position){              //选中
                holder.hourBtn.setBackground(mContext.getResources().getDrawable(R.drawable.circle_green));
                holder.hourBtn.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                holder.hourBtn.setSelected(true);
            }else {
                holder.hourBtn.setBackground(mContext.getResources().getDrawable(R.drawable.circle_green_empty));
                holder.hourBtn.setTextColor(mContext.getResources().getColor(R.color.color_00CA9D));
                holder.hourBtn.setSelected(true);
            }
            }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private Button hourBtn;

        public ViewHolder(final View itemView) {
            super(itemView);
            hourBtn = itemView.findViewById(R.id.hourBtn);
            hourBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener!=null){
                        // getLayoutPosition is read at tap time, so the reported position follows
                        // the holder after rebinding.
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}

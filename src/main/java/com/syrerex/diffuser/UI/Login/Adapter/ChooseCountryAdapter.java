/*
 * Binds Country items to RecyclerView rows that show zimu, "+" plus region_code, and region_name;
 * BaseListAdapter holds mDataList and the click listener. A row hides its zimu label when it
 * equals the previous row's, so a run of equal zimu shows the label only on its first row.
 * getItemIndex and search return positions in mDataList.
 */
package com.syrerex.diffuser.UI.Login.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseListAdapter;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AModel.Country;

public class ChooseCountryAdapter extends BaseListAdapter<ChooseCountryAdapter.ViewHolder, Country> {


    public ChooseCountryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_country, parent, false);
        return new ViewHolder(view);
    }

    /**
     * For position 0 this asks for index -1; if getItem throws, the exception becomes null and the
     * row counts as the start of a group.
     */
    private Country getPreItem(int pos){
        try{
            return getItem(pos-1);
        }catch (Exception e){
            return null;
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Country country = getItem(position);
        Country pre = getPreItem(position);
        if (pre != null && pre.zimu.equals(country.zimu)) {
            // INVISIBLE rather than GONE keeps the label's space, so the code and name stay
            // aligned across rows.
            holder.zimuTv.setVisibility(View.INVISIBLE);
        } else {
            holder.zimuTv.setVisibility(View.VISIBLE);
        }
        holder.zimuTv.setText(country.zimu);
        holder.countryCodeTv.setText("+" + country.region_code);
        holder.nameTv.setText(country.region_name);
    }

    /**
     * Returns the first index whose zimu equals the argument exactly, or -1 if none does.
     */
    public int getItemIndex(String zimu) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).zimu.equals(zimu)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empty text gives 0, the first row. Otherwise this returns the first item whose compare
     * matches, or -1 when nothing does or the list is empty.
     */
    public int search(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).compare(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView zimuTv;
        private TextView countryCodeTv;
        private TextView nameTv;

        public ViewHolder(final View itemView) {
            super(itemView);
            zimuTv = itemView.findViewById(R.id.zimuTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            countryCodeTv = itemView.findViewById(R.id.countryCodeTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition gives the row's current position, which is the index
                        // passed to the listener.
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}

/*
 * Light panel for product 019. It lays out eight color swatches in a four-column grid, which gives
 * two rows of four. Each LightColor holds a normal and a pressed image, a value string, a label
 * and a number, and list order sets grid position.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.LightColor;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

import java.util.ArrayList;
import java.util.List;

public class Light019View extends BaseLightView{


    Light019View(Context context, BaseNormalImpl impl,View view) {
        super(context, impl, view);
    }

    @Override
    protected void init() {
        // init works on mRecyclerView and mAdapter, which come from BaseLightView.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        List<LightColor> dataList = new ArrayList<>();
        dataList.add(new LightColor(R.mipmap.red_019, R.mipmap.red_pre_019, "red", "Red", 1));
        dataList.add(new LightColor(R.mipmap.pink_019, R.mipmap.pink_pre_019, "pink", "Pink", 2));
        dataList.add(new LightColor(R.mipmap.orange_019, R.mipmap.orange_pre_019, "orange", "Orange", 3));
        // White sits fourth here but keeps number 9, so the numbers do not follow list position.
        dataList.add(new LightColor(R.mipmap.white_019, R.mipmap.white_pre_019, "white", "White", 9));
        dataList.add(new LightColor(R.mipmap.green_019, R.mipmap.green_pre_019, "green", "Green", 5));
        dataList.add(new LightColor(R.mipmap.blue_019, R.mipmap.blue_pre_019, "blue", "Blue", 6));
        dataList.add(new LightColor(R.mipmap.violet_019, R.mipmap.violet_pre_019, "purple", "Violet", 7));
        dataList.add(new LightColor(R.mipmap.autocolor_019, R.mipmap.autocolor_pre_019, "colour", "Auto Color", 8));
        mAdapter.setDataList(dataList);
    }
}

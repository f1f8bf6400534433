/*
 * Light panel for product 007. It shows nine swatches, including yellow, which the 019 panel
 * lacks, in a five-column grid. The list fills a row of five and then a row of four. For the
 * colors both panels share, the value strings and numbers are the same.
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

public class LightView extends BaseLightView {

    public LightView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    @Override
    protected void init() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(layoutManager);
        List<LightColor> dataList = new ArrayList<>();
        dataList.add(new LightColor(R.mipmap.red, R.mipmap.red_pre, "red", "Red", 1));
        dataList.add(new LightColor(R.mipmap.pink, R.mipmap.pink_pre, "pink", "Pink", 2));
        dataList.add(new LightColor(R.mipmap.orange, R.mipmap.orange_pre, "orange", "Orange", 3));
        dataList.add(new LightColor(R.mipmap.yellow, R.mipmap.yellow_pre, "yellow", "Yellow", 4));
        // Auto Color sits fifth, ending the first row, while keeping number 8.
        dataList.add(new LightColor(R.mipmap.autocolor, R.mipmap.autocolor_pre, "colour", "Auto Color", 8));
        dataList.add(new LightColor(R.mipmap.green, R.mipmap.green_pre, "green", "Green", 5));
        dataList.add(new LightColor(R.mipmap.blue, R.mipmap.blue_pre, "blue", "Blue", 6));
        dataList.add(new LightColor(R.mipmap.violet, R.mipmap.violet_pre, "purple", "Violet", 7));
        dataList.add(new LightColor(R.mipmap.white, R.mipmap.white_pre, "white", "White", 9));
        mAdapter.setDataList(dataList);
    }
}

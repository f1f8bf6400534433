/*
 * Timer panel for product 019 offering the presets "1h", "3h" and "6h". These strings are sent as
 * the countdown value and compared with the reported one, so they must match the device's values.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.TimeBean;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

import java.util.ArrayList;
import java.util.List;

public class Time019View extends BaseTimeView {


    Time019View(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    @Override
    protected void init() {
        List<TimeBean> dataList = new ArrayList<>();
        dataList.add(new TimeBean("1h"));
        dataList.add(new TimeBean("3h"));
        dataList.add(new TimeBean("6h"));
        mAdapter.setDataList(dataList);
    }

}

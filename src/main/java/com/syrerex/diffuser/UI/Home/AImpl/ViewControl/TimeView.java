/*
 * Timer panel for product 007 with the presets "2", "4" and "8", written without the unit the 019
 * presets carry. Each string is published as the countdown value and compared with the reported
 * one. Tapping the preset that is running sends "cancel".
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.TimeBean;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

import java.util.ArrayList;
import java.util.List;

public class TimeView extends BaseTimeView {

    public TimeView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    @Override
    protected void init() {
        List<TimeBean> dataList = new ArrayList<>();
        dataList.add(new TimeBean("2"));
        dataList.add(new TimeBean("4"));
        dataList.add(new TimeBean("8"));
        mAdapter.setDataList(dataList);
    }

}

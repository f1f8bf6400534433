/*
 * Help screen for Wi-Fi problems, opened from the link on the Wi-Fi entry screen; it only sets its
 * title and has no listeners or data.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class DeviceAddSetWifiInfoImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    public DeviceAddSetWifiInfoImpl(Activity activity, Context context) {
        super(activity, context, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.wifi_resolution_method));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}

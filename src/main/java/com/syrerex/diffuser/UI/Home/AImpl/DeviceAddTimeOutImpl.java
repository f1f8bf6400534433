/*
 * Shown after pairing fails or times out. It holds the Wi-Fi name, password and product id from
 * the connect screen, and its retry button reopens that screen with the same values.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.DeviceAddConnectActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class DeviceAddTimeOutImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private String ssid;
    private String password;
    private String mProductId;

    public DeviceAddTimeOutImpl(Activity activity, Context context, String ssid, String password,String productId) {
        super(activity, context, false);
        this.ssid = ssid;
        this.password = password;
        this.mProductId = productId;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.connect_failed));
    }

    @Override
    public void setListener() {
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retries with exactly the values the failed attempt used; nothing is entered
                // again.
                DeviceAddConnectActivity.go(getActivity(), ssid, password,mProductId);
                // Closes this screen so that only the new connect screen remains.
                finish();
                break;
        }
    }
}

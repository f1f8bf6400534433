/*
 * Add-device screen: init passes the activity and the string extra under EXTRA_DATA to
 * DeviceAddImpl and initialises it, with no presenter.
 */
package com.syrerex.diffuser.UI.Home;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceAddImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//添加设备界面
public class DeviceAddActivity extends BaseNormalActivity {
    /**
     * Intent extra key; the value is a string supplied by whoever starts this screen.
     */
    public static String EXTRA_DATA = "extra_data";

    @Override
    public void init() {
        mImpl = new DeviceAddImpl<>(this,this,getIntent().getStringExtra(EXTRA_DATA));
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_add;
    }
}

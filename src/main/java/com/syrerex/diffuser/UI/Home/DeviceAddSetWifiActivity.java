/*
 * Network setup screen: hands the EXTRA_DATA string to DeviceAddSetWifiImpl, binds a
 * DeviceAddPresenter to it, then initialises the implementation.
 */
package com.syrerex.diffuser.UI.Home;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceAddSetWifiImpl;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceAddPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//配网界面
public class DeviceAddSetWifiActivity extends BaseNormalActivity {
    public static String EXTRA_DATA = "extra_data";

    @Override
    public void init() {
        mImpl = new DeviceAddSetWifiImpl<>(this,this,getIntent().getStringExtra(EXTRA_DATA));
        // Same order as the connect screen: the presenter is bound before init.
        mPresenter = new DeviceAddPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_add_setwifi;
    }
}

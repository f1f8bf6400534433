/*
 * Wi-Fi info screen: creates DeviceAddSetWifiInfoImpl from the activity alone, with no intent data
 * and no presenter, and initialises it.
 */
package com.syrerex.diffuser.UI.Home;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceAddSetWifiInfoImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//设置wifi信息界面
public class DeviceAddSetWifiInfoActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new DeviceAddSetWifiInfoImpl<>(this,this);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_add_setwifi_info;
    }
}

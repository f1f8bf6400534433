/*
 * Device-choice screen: builds DeviceChooseImpl from the activity and initialises it, with no
 * intent data and no presenter.
 */
package com.syrerex.diffuser.UI.Home;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceChooseImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//选择设备界面
public class DeviceChooseActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new DeviceChooseImpl<>(this,this);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_choose;
    }
}

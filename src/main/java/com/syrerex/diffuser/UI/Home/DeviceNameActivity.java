/*
 * Screen for renaming the device itself, built like the light-name screen: same nickname layout,
 * extra key and request code, but with DeviceNameImpl as the view logic. init reads the Device,
 * binds a DeviceSetPresenter to the implementation and the device id, then initialises.
 */
package com.syrerex.diffuser.UI.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceNameImpl;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//修改 电子设备名称的界面
public class DeviceNameActivity extends BaseNormalActivity {
    public static void go(Activity context, Device device) {
        Intent intent = new Intent(context, DeviceNameActivity.class);
        intent.putExtra("device", device);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class; all setup happens in init.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        Device device = null;
        if (intent != null && intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        mImpl = new DeviceNameImpl<>(this, this, device);
        // device.deviceId is read here, so the intent must carry the device extra.
        mPresenter = new DeviceSetPresenter<>(mImpl, device.deviceId);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_nick_name;
    }
}

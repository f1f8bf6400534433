/*
 * Device update screen, started like the settings screen with the Device as a serializable extra
 * and request code 100. init builds DeviceUpdateImpl, binds a DeviceSetPresenter for the device
 * id, then initialises.
 */
package com.syrerex.diffuser.UI.Home;

import android.app.Activity;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceUpdateImpl;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//设备更新界面
public class DeviceUpdateActivity extends BaseNormalActivity {
    public static void go(Activity context, Device device) {
        Intent intent = new Intent(context, DeviceUpdateActivity.class);
        intent.putExtra("device", device);
        context.startActivityForResult(intent, 100);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Without the device extra, no implementation or presenter is created.
        if (intent != null && intent.hasExtra("device")) {
            Device device = (Device) intent.getSerializableExtra("device");
            mImpl = new DeviceUpdateImpl<>(this, this, device);
            mPresenter = new DeviceSetPresenter<>(mImpl, device.deviceId);
            mImpl.init();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_update;
    }
}

/*
 * Update dialog screen, started with the Device as a serializable extra and request code 100. When
 * the extra is present, init builds DeviceUpdateDialogImpl, binds a DeviceSetPresenter for the
 * device id and initialises it.
 */
package com.syrerex.diffuser.UI.Home;

import android.app.Activity;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceUpdateDialogImpl;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//设备更新对话框界面
public class DeviceUpdateDialogActivity extends BaseNormalActivity {
    public static void go(Activity context, Device device) {
        Intent intent = new Intent(context, DeviceUpdateDialogActivity.class);
        intent.putExtra("device", device);
        context.startActivityForResult(intent, 100);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("device")) {
            Device device = (Device) intent.getSerializableExtra("device");
            // Unlike the other screens, this implementation takes the activity only once, together
            // with the device.
            mImpl = new DeviceUpdateDialogImpl<>(this, device);
            mPresenter = new DeviceSetPresenter<>(mImpl, device.deviceId);
            mImpl.init();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_update_dialog;
    }
}

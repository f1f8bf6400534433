/*
 * Device detail screen that picks both its layout and its view logic from the product id of the
 * Device passed in the intent. getContentLayoutId reads the device into mDevice, and init then
 * depends on that field, so the base activity must call getContentLayoutId before init. go starts
 * the screen for a result.
 */
package com.syrerex.diffuser.UI.Home;

import android.app.Activity;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceDetail019Impl;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceDetailImpl;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceDetailPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//设备详情界面
public class DeviceDetailActivity extends BaseNormalActivity {
    public static void go(Activity context, Device device) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("device", device);
        // Request code 100 is the same one every go method here uses when it starts a screen from
        // an Activity.
        context.startActivityForResult(intent, 100);
    }

    /**
     * Filled in getContentLayoutId, not in init.
     */
    Device mDevice = null;

    @Override
    public int getContentLayoutId() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("device")) {
            mDevice = (Device) intent.getSerializableExtra("device");
        }
        if (mDevice != null) {
            // Two product ids are handled: 007 gets the standard layout and 019 its own. Any other
            // id, or a missing device, falls through to -1.
            switch (mDevice.productId) {
                case DeviceConstants.product_id_007:
                    return R.layout.activity_device_detail;
                case DeviceConstants.product_id_019:
                    return R.layout.activity_device_detail_019;
            }
        }
        return -1;
    }

    @Override
    public void init() {
        if (mDevice != null) {
            // Mirrors the layout switch, so each layout gets its matching implementation.
            switch (mDevice.productId) {
                case DeviceConstants.product_id_007:
                    mImpl = new DeviceDetailImpl<>(this, this, mDevice);
                    break;
                case DeviceConstants.product_id_019:
                    mImpl = new DeviceDetail019Impl<>(this, this, mDevice);
                    break;
                default:
                    break;
            }
        }
        // The presenter wraps whichever implementation was chosen, and init then runs on it.
        mPresenter = new DeviceDetailPresenter<>(mImpl);
        mImpl.init();
    }
}

/*
 * Product selection screen: each of the two device layouts opens the add-device guide with its own
 * product id as the extra.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.DeviceAddActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

/**
 * 选择设备
 */

public class DeviceChooseImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    public DeviceChooseImpl(Activity activity, Context context) {
        super(activity, context, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.choose_device_type));
    }

    @Override
    public void setListener() {
        setOnClick(R.id.device_007_layout, this);
        setOnClick(R.id.device_019_layout, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, so a click from any other view starts the guide
        // with no product id extra.
        Intent intent = new Intent(getContext(), DeviceAddActivity.class);
        switch (v.getId()) {
            case R.id.device_007_layout:
                intent.putExtra(DeviceAddActivity.EXTRA_DATA, DeviceConstants.product_id_007);
                break;
            case R.id.device_019_layout:
                intent.putExtra(DeviceAddActivity.EXTRA_DATA, DeviceConstants.product_id_019);
                break;
            default:
                break;
        }
        getContext().startActivity(intent);
    }
}

/*
 * Shows a device's installed and available firmware versions and offers to start an update. Every
 * onResume asks the presenter for the upgrade info, then sets the two version lines and the update
 * button from its status. Pressing the button opens DeviceUpdateDialogActivity for the device, but
 * only when the passed Device is non-null and marked online.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter.OnItemClickListener;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.DeviceUpdateDialogActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class DeviceUpdateImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener {

    private TextView newVersionTv;
    private TextView curVersionTv;
    private Button updateNowBtn;

    private Device device;

    public DeviceUpdateImpl(Activity activity, Context context, Device device) {
        super(activity, context, false);

        this.device = device;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.device_update));

        newVersionTv = findViewById(R.id.newVersionTv);
        curVersionTv = findViewById(R.id.curVersionTv);
        updateNowBtn = findViewById(R.id.updateNowBtn);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.updateNowBtn, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume means that after the update dialog closes, the button reflects
        // the device's status as reported then.
        checkVersion();
    }


    private void checkVersion() {
        // device.deviceId is read without a null check, so a non-null Device is required once the
        // screen resumes.
        mPresenter.checkVersion(device.deviceId, new SuccessCallback<UpgradeInfoBean>() {
            @Override
            public void onSuccess(UpgradeInfoBean result) {
                showVersionInfo(result);
            }
        });
    }

    //0未升级 1检查到有更新 2 升级中
    private void showVersionInfo(UpgradeInfoBean result) {
        if (result != null) {
            // For status 0 the button is hidden and the first line says the current version is the
            // newest.
            if (result.getUpgradeStatus() == 0) {
                newVersionTv.setText(R.string.device_update_current_isnew);
                curVersionTv.setText(getContext().getString(R.string.device_update_current, result.getCurrentVersion()));
                updateNowBtn.setVisibility(View.GONE);
            } else if (result.getUpgradeStatus() == 1) {
                newVersionTv.setText(getContext().getString(R.string.device_update_find_new, result.getVersion()));
                curVersionTv.setText(getContext().getString(R.string.device_update_current, result.getCurrentVersion()));
                updateNowBtn.setVisibility(View.VISIBLE);
                // Undoes the upgrading state that an earlier check may have left.
                updateNowBtn.setEnabled(true);
                updateNowBtn.setClickable(true);
                updateNowBtn.setAlpha(1f);
                updateNowBtn.setText(R.string.device_update_update_now);
            } else {
                // Any status other than 0 or 1 shows both versions and a disabled button at 70%
                // alpha labelled as updating, so a second update cannot be started from here.
                newVersionTv.setText(getContext().getString(R.string.device_update_find_new, result.getVersion()));
                curVersionTv.setText(getContext().getString(R.string.device_update_current, result.getCurrentVersion()));
                updateNowBtn.setVisibility(View.VISIBLE);
                updateNowBtn.setEnabled(false);
                updateNowBtn.setClickable(false);
                updateNowBtn.setAlpha(0.7f);
                updateNowBtn.setText(R.string.device_updateing);
            }
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateNowBtn:
                // isOnline is the flag in the passed Device and is not fetched again here. An
                // offline or missing device gets a failure toast and no dialog.
                if (device == null || !device.isOnline) {
                    showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
                    return;
                }
                DeviceUpdateDialogActivity.go(getActivity(), device);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}

/*
 * Drives the scent-strength panel. Two buttons tagged "Small" and "Large" publish the
 * concentration data point to the device, and setData repaints the buttons and a frame animation
 * from the device's reported state. The owner must call setDevice with the SDK handle and setData
 * with the model before a click can publish. Until setData runs, every click only shows the
 * device-off message. Subclasses fill in init, which the constructor calls last, after the buttons
 * and animations exist.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.CommonUtil.ToastUtil;
import com.syrerex.diffuser.Utils.anim.FrameAnimator;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;

public abstract class BaseScentView extends BaseView implements View.OnClickListener {

    /**
     * Latest device model from setData. Each click reads it to check power, online state and the
     * current level.
     */
    private Device device;
    /**
     * SDK handle that publishes data points, set through setDevice.
     */
    private ITuyaDevice mDevice;
    private Button lightBtn;
    private Button strongBtn;
    private FrameAnimator.AnimTask animationLow;
    private FrameAnimator.AnimTask animationHigh;

    BaseScentView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
        ImageView animiScentIv = findViewById(R.id.animiScentIv);
        lightBtn = findViewById(R.id.lightBtn);
        strongBtn = findViewById(R.id.strongBtn);
        lightBtn.setOnClickListener(this);
        strongBtn.setOnClickListener(this);
        // The tags are the exact values written to the concentration data point and compared with
        // its reported value.
        lightBtn.setTag("Small");
        strongBtn.setTag("Large");
        FrameAnimator frameAnimator = FrameAnimator.getInstance(context);
        // Both tasks draw into the same ImageView, so setData stops one whenever it starts the
        // other.
        animationLow = frameAnimator.createTask(R.array.animation_light_scent, 24, 0, animiScentIv);
        animationHigh = frameAnimator.createTask(R.array.animation_strong_scent, 24, 0, animiScentIv);

        init();
    }

    public abstract void init();

    @Override
    public void onClick(View v) {
        // Checks run in order: missing model or mist off, then offline, then no network. The first
        // one that fails shows its message and nothing is sent.
        if (device == null  || !device.isOpenMist()) {
            mImpl.showToastFail(context.getResources().getString(R.string.device_off_tip)).show();
            return;
        }

        if (device != null && !device.isOnline) {
            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            showNoNetwork();
            return;
        }

        // Example: with the level at "Small", tapping the Small button matches the state, so "Off"
        // is sent. Tapping Large instead sends "Large".
        String clickState = v.getTag().toString();
        String state = (String) device.getValue(DeviceCommand.getDpConcentration(device.productId));
        // Clicking the level that is already active turns the scent off
        if (state != null && !state.equals("Off") &&clickState.equals(state)) {

            HashMap<String, Object> dps = new HashMap<>();
            dps.put(DeviceCommand.getDpConcentration(device.productId),"Off");
            // Published with a null callback, so the toast below shows without waiting for the
            // device. The buttons only change when a later setData reports the new value.
            mDevice.publishDps(JsonUtil.toJson(dps), null);
            if(clickState.equals("Small")){
                ToastUtil.showToastResId(R.string.scent_small_off);
            }else{
                ToastUtil.showToastResId(R.string.scent_large_off);
            }

        } else {
            HashMap<String, Object> dps = new HashMap<>();
            dps.put(DeviceCommand.getDpConcentration(device.productId), clickState);
            mDevice.publishDps(JsonUtil.toJson(dps), null);
            if(clickState.equals("Small")){
                ToastUtil.showToastResId(R.string.scent_small_on);
            }else{
                ToastUtil.showToastResId(R.string.scent_large_on);
            }
        }
    }

    public void setDevice(ITuyaDevice device) {
        this.mDevice = device;
    }

    /**
     * Stores the model for later clicks and repaints. Offline, mist off or "Off" clears both
     * buttons and stops both animations. "Small" or "Large" turns that button white, selects it
     * and runs its animation. Any other value leaves the view unchanged.
     */
    public void setData(Device device) {
        this.device = device;
        try {
            String concentration = (String) device.getValue(DeviceCommand.getDpConcentration(device.productId));
            if (!device.isOnline || !device.isOpenMist() || concentration.equals("Off")) {
                lightBtn.setTextColor(context.getResources().getColor(R.color.color_00CA9D));
                strongBtn.setTextColor(context.getResources().getColor(R.color.color_00CA9D));
                lightBtn.setSelected(false);
                strongBtn.setSelected(false);
                animationHigh.stop();
                animationLow.stop();
            } else if (concentration.equals("Small")) {
                lightBtn.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                strongBtn.setTextColor(context.getResources().getColor(R.color.color_00CA9D));
                lightBtn.setSelected(true);
                strongBtn.setSelected(false);
                animationHigh.stop();
                animationLow.start();
            } else if (concentration.equals("Large")) {
                lightBtn.setTextColor(context.getResources().getColor(R.color.color_00CA9D));
                strongBtn.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                lightBtn.setSelected(false);
                strongBtn.setSelected(true);
                animationHigh.start();
                animationLow.stop();
            }
        } catch (Exception e) {
            // Any exception while reading or applying the value, such as a null concentration, is
            // printed and the rest of the update is skipped.
            e.printStackTrace();
        }
    }

}

/*
 * Controls the mist spray with a low and a high button and shows a frame animation for the active
 * level. A tap builds a single command, either a spray mode or spray switch false, publishes it
 * with no result callback, and records the requested action in the static sOperation. setData
 * later applies the reported device state: it sets which button is selected, starts or stops the
 * two animations, and shows a toast only when the state matches the pending action, then clears
 * it. release stops both animation tasks.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.CommonUtil.ToastUtil;
import com.syrerex.diffuser.Utils.anim.FrameAnimator;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMistView extends BaseView implements View.OnClickListener {
    private static final int OPERATION_NULL = 0;
    private static final int OPERATION_LARGE_ON = 1;
    private static final int OPERATION_SMALL_ON = 2;
    private static final int OPERATION_LARGE_OFF = 3;
    private static final int OPERATION_SMALL_OFF = 4;
    /**
     * The pending action is static, so it is shared by every instance, and a request made in one
     * panel can be confirmed by another panel's setData.
     */
    private static int sOperation = OPERATION_NULL;
    private ImageView animiIv;
    private ImageButton lowMistBtn, highMistBtn;
    private Device device;
    private ITuyaDevice mDevice;
    private FrameAnimator.AnimTask animationLow;
    private FrameAnimator.AnimTask animationHigh;

    BaseMistView(Context context, BaseNormalImpl baseNormalImpl, View contentView) {
        super(context, baseNormalImpl, contentView);
        animiIv = findViewById(R.id.animiIv);
        lowMistBtn = findViewById(R.id.lowMistBtn);
        highMistBtn = findViewById(R.id.highMistBtn);
        // init runs before the click listeners are attached and before the animation tasks exist.
        init();
        lowMistBtn.setOnClickListener(this);
        highMistBtn.setOnClickListener(this);
        FrameAnimator instance = FrameAnimator.getInstance(context);
        animationLow = instance.createTask(R.array.animation_low_mist, 15, 0, animiIv);
        // Both tasks draw into the same animiIv, which is why setData always stops one whenever it
        // starts the other.
        animationHigh = instance.createTask(R.array.animation_high_mist, 25, 0, animiIv);
    }

    protected abstract void init();

    public void release(){
        animationLow.stop();
        animationHigh.stop();
    }

    @Override
    public void onClick(View v) {
        // Same guard order as the light panel: offline device first, then the network.
        if (device == null || !device.isOnline) {
            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetwork();
            return;
        }
        switch (v.getId()) {
            case R.id.lowMistBtn:
                Map<String, Object> map = new HashMap<>();
                // With mist off, the low button sends only the small spray mode and no switch
                // value, and records SMALL_ON.
                if (!device.isOpenMist()) {
                    map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeSmall(device.productId));
                    sOperation = OPERATION_SMALL_ON;
                } else {
                    Object currentMode = device.getValue(DeviceCommand.getDpSprayMode(device.productId));
                    if (currentMode != null) {
                        // Modes are compared as strings. Tapping the button of the mode already
                        // running turns the spray off: with mist on in small mode, the low button
                        // sends spray switch false and records SMALL_OFF.
                        if (currentMode.toString().equals(DeviceConstants.getValueModeSmall(device.productId))) {
                            map.clear();
                            map.put(DeviceCommand.getDpSwitchSpray(device.productId), false);
                            sOperation = OPERATION_SMALL_OFF;
                        } else {
                            map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeSmall(device.productId));
                            sOperation = OPERATION_SMALL_ON;
                        }
                    } else {
                        // If the mist is on but no mode is stored, the tap is treated as a request
                        // for small mode.
                        map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeSmall(device.productId));
                        sOperation = OPERATION_SMALL_ON;
                    }
                }
                // The null callback means failures are not reported here; the only feedback is the
                // confirmation toast in setData once the device state changes.
                mDevice.publishDps(JsonUtil.toJson(map), null);
                break;
            case R.id.highMistBtn:
                map = new HashMap<>();
                if (!device.isOpenMist()) {
                    map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeLarge(device.productId));
                    sOperation = OPERATION_LARGE_ON;
                } else {
                    Object currentMode = device.getValue(DeviceCommand.getDpSprayMode(device.productId));
                    if (currentMode != null) {
                        // This mirrors the low button: tapping high while large mode runs turns
                        // the spray off, and otherwise it switches to large mode.
                        if (currentMode.toString().equals(DeviceConstants.getValueModeLarge(device.productId))) {
                            map.clear();
                            map.put(DeviceCommand.getDpSwitchSpray(device.productId), false);
                            sOperation = OPERATION_LARGE_OFF;
                        } else {
                            map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeLarge(device.productId));
                            sOperation = OPERATION_LARGE_ON;
                        }
                    } else {
                        map.put(DeviceCommand.getDpSprayMode(device.productId), DeviceConstants.getValueModeLarge(device.productId));
                        sOperation = OPERATION_LARGE_ON;
                    }
                }
                mDevice.publishDps(JsonUtil.toJson(map), null);
                break;
        }
    }

    public void setDevice(ITuyaDevice mDevice) {
        this.mDevice = mDevice;
    }

    public void setData(Device device) {
        this.device = device;
        if (device.dps == null) {
            // A missing dps map is replaced with an empty one before the state reads below.
            device.dps = new HashMap<>();
        }
        boolean isOpen = device.isOpenMist();
        String spraymode = (String) device.getValue(DeviceCommand.getDpSprayMode(device.productId));
        Logger.d("setData-----isOpen:" + isOpen + "    mode:" + spraymode, LogLevel.DEBUG);
        // Any mode other than small, including null, is treated as large while the mist is on and
        // the device is online.
        if (device.isOnline && isOpen) {
            if (spraymode != null && spraymode.equals(DeviceConstants.getValueModeSmall(device.productId))) {
                lowMistBtn.setSelected(true);
                highMistBtn.setSelected(false);
                // A toast appears only when the reported state confirms the pending action.
                // Resetting to OPERATION_NULL makes it show once, so state pushes not caused by a
                // tap here show nothing.
                if (context != null && sOperation == OPERATION_SMALL_ON) {
                    ToastUtil.showToastResId(R.string.mist_small_on);
                    sOperation = OPERATION_NULL;
                }
                //播放小雾动画
                animationHigh.stop();
                animationLow.start();
            } else {
                lowMistBtn.setSelected(false);
                highMistBtn.setSelected(true);
                // If SMALL_ON is pending but the device reports large mode, no toast appears and
                // SMALL_ON stays pending until a matching update arrives.
                if (context != null && sOperation == OPERATION_LARGE_ON) {
                    ToastUtil.showToastResId(R.string.mist_large_on);
                    sOperation = OPERATION_NULL;
                }
                //播放大雾动画
                animationHigh.start();
                animationLow.stop();
            }
        } else {//离线或雾气为关闭状态
            // Clearing the image removes the last animation frame so nothing stays on screen once
            // the mist is off or the device is offline.
            animiIv.setImageDrawable(null);
            lowMistBtn.setSelected(false);
            highMistBtn.setSelected(false);
            //停止播放动画
            animationLow.stop();
            animationHigh.stop();
            // The stored mode, which is unchanged after a switch-off, decides which off toast
            // applies. For example, after SMALL_OFF, a state of off with small mode shows the
            // small-off toast and clears the pending action.
            if (spraymode != null && spraymode.equals(DeviceConstants.getValueModeSmall(device.productId))) {
                if (context != null && sOperation == OPERATION_SMALL_OFF) {
                    ToastUtil.showToastResId(R.string.mist_small_off);
                    sOperation = OPERATION_NULL;
                }
            } else {
                if (context != null && sOperation == OPERATION_LARGE_OFF) {
                    ToastUtil.showToastResId(R.string.mist_large_off);
                    sOperation = OPERATION_NULL;
                }
            }
        }
    }
}

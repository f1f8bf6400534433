/*
 * Drives the countdown-timer panel, a three-column grid of preset times. Tapping an item publishes
 * that time to the device's countdown data point, or "cancel" if that time is already running.
 * setData reads the countdown and minutes-left values and updates the TimerView, the adapter's
 * selection and a tip line. setDevice and setData must be called before taps can publish.
 * Subclasses supply the presets in init, called at the end of the constructor.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.TimeBean;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.Adapter.TimeAdapter;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;

public abstract class BaseTimeView extends BaseView implements BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Holds the preset TimeBean items, which subclasses fill in init.
     */
    TimeAdapter mAdapter;
    private Device device;
    private ITuyaDevice mDevice;
    /**
     * Field initializers run after the BaseView constructor has set rootView, so these lookups
     * resolve inside this panel.
     */
    private TextView tipTv = findViewById(R.id.tipTv);
    private TimerView timerView = findViewById(R.id.timerView);


    BaseTimeView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new TimeAdapter(context);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        init();
    }

    protected abstract void init();

    @Override
    public void onItemClick(View v, int position) {

        // Only the online state and the network are checked here, not the mist state as in the
        // scent panel.
        if (device == null || !device.isOnline) {
            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            showNoNetwork();
            return;
        }

        // Example: with "3h" running, tapping "3h" sends "cancel", while tapping "6h" sends "6h".
        String clickTime = mAdapter.getItem(position).time;
        String currentTime = (String) device.getValue(DeviceCommand.getDpCountDown(device.productId));
        // Clicking the countdown that is already running cancels it
        if (currentTime != null && !currentTime.equals("cancel") && clickTime.equals(currentTime)) {
            HashMap<String, Object> dps = new HashMap<>();
            dps.put(DeviceCommand.getDpCountDown(device.productId), "cancel");
            mDevice.publishDps(JsonUtil.toJson(dps), null);
        } else {
            HashMap<String, Object> dps = new HashMap<>();
            dps.put(DeviceCommand.getDpCountDown(device.productId), clickTime);
            mDevice.publishDps(JsonUtil.toJson(dps), null);
        }
    }

    public void setDevice(ITuyaDevice device) {
        this.mDevice = device;
    }

    public void setData(Device device) {
        this.device = device;
        try {
            String countdown = (String) device.getValue(DeviceCommand.getDpCountDown(device.productId));
            // The minutes-left value is unboxed as an Integer. A null or another type throws, and
            // the catch below skips the rest of the update.
            int minuteLeft = (Integer) device.getValue(DeviceCommand.getDpCountDownLeft(device.productId));
            Logger.d("min :" + minuteLeft, LogLevel.DEBUG);
            String time = (String) device.getValue(DeviceCommand.getDpCountDown(device.productId));
            timerView.setRemindTime(TimeBean.getTime(time), minuteLeft);
            // The adapter receives the mist state even when the device is offline.
            mAdapter.setIsMistOpen(device.isOpenMist());

            if (device.isOnline && device.isOpenMist()) {
                tipTv.setText(R.string.device_time_tip);
                tipTv.setTextColor(context.getResources().getColor(R.color.color_262626));
                // "cancel" means no countdown runs, so the selection is cleared with -1 and the
                // timer stops. Any other value selects the preset whose string matches.
                if (countdown.equals("cancel")) {
                    mAdapter.setSelectIndex(-1);
                    timerView.stopTime();
                } else {
                    mAdapter.setSelectTime(countdown);
                }
            } else {
                // Offline or mist off shows the off tip in the warning color and stops the timer,
                // leaving the adapter selection as it was.
                tipTv.setText(R.string.device_off_tip);
                tipTv.setTextColor(context.getResources().getColor(R.color.color_FF6B54));
                timerView.stopTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

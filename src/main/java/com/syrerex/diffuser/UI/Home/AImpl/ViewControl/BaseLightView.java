/*
 * Shows a grid of LED colours for one device and sends colour or light-off commands when a colour
 * is tapped. setDevice supplies the SDK handle that commands go through, and setData supplies the
 * device state that drives which colour is selected and which colour image is shown. Command
 * results reach BaseControlView.onError, so a removed device sends the user back home. Taps before
 * setData has given an online device only show the offline toast.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel.LightColor;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.Adapter.LightColorAdapter;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLightView extends BaseControlView implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    RecyclerView mRecyclerView;
    LightColorAdapter mAdapter;
    private ImageView colorIv;
    private ITuyaDevice mDevice;
    private Device device;

    BaseLightView(Context context, BaseNormalImpl baseNormalImpl, View contentView) {
        super(context, baseNormalImpl, contentView);
        colorIv = findViewById(R.id.colorIv);

        mRecyclerView = findViewById(R.id.recyclerView);
        // Five colour swatches per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new LightColorAdapter(context);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // init runs inside this constructor, before any subclass field initialisers, so subclass
        // fields are still unset when init is called.
        init();
    }

    protected abstract void init();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The offline check comes before the network check, so an offline device shows the offline
        // toast even without network.
        if (device == null || !device.isOnline) {
            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetwork();
            return;
        }
        LightColor lightColor = mAdapter.getItem(position);
        LightColor selectColor = mAdapter.getSelectColor();


        boolean isOpen = (boolean) device.getValue(DeviceCommand.getDpSwitchLED(device.productId));
        if (isOpen) {
            // When the light is on, tapping the colour that is already selected sends only LED
            // switch false; tapping a different colour sends only the new work mode. For example,
            // with the light on and a red swatch selected, tapping red turns the light off and
            // tapping blue sends the blue command.
            if (selectColor != null && selectColor.colorCommand.equals(lightColor.colorCommand)) {
                //发送灯光关闭命令
                Map<String, Object> map = new HashMap<>();
                map.put(DeviceCommand.getDpSwitchLED(device.productId), false);
                // Passing this as the callback routes failures to BaseControlView.onError.
                mDevice.publishDps(JsonUtil.toJson(map), this);
            } else {
                //灯光切换
                Map<String, Object> map = new HashMap<>();
                map.put(DeviceCommand.getDpLEDWorkMode(device.productId), lightColor.colorCommand);
                mDevice.publishDps(JsonUtil.toJson(map), this);
            }
        } else {
            //灯光切换
            Map<String, Object> map = new HashMap<>();
            // While the light is off, any tap sends just the work-mode value; no switch-on value
            // is sent here.
            map.put(DeviceCommand.getDpLEDWorkMode(device.productId), lightColor.colorCommand);
            mDevice.publishDps(JsonUtil.toJson(map), this);
        }
    }

    public void setDevice(ITuyaDevice mDevice) {
        this.mDevice = mDevice;
    }


    public void setData(Device device) {
        this.device = device;
        try {
            // Both casts sit inside the try, so a missing or wrongly typed value skips the update
            // and only prints the stack trace.
            boolean isOpen = (boolean) device.getValue(DeviceCommand.getDpSwitchLED(device.productId));
            String workMode = (String) device.getValue(DeviceCommand.getDpLEDWorkMode(device.productId));
            if (device.isOnline && isOpen) {
                // setSelectColor returns the matched index; a negative index means the mode is not
                // in the list, and the colour image is left unchanged.
                int index = mAdapter.setSelectColor(workMode);
                if (index >= 0) {
                    LightColor lightColor = mAdapter.getItem(index);
                    colorIv.setImageResource(LightColor.getColorImg(lightColor.color, device.productId));
                }
            } else {
                //设置无色
                mAdapter.setSelectIndex(-1);
                colorIv.setImageResource(LightColor.getColorImg(LightColor.OFF, device.productId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

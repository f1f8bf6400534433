/*
 * Shows the home's devices as cards in a RecyclerView and keeps them current from Tuya SDK device
 * events. setDataList creates one ITuyaDevice handle per device id and registers the adapter as
 * its listener, so data-point updates, online changes and removals arrive through the IDevListener
 * callbacks, which update mDataList or deviceOnLine and redraw. ViewHolder.showData draws each
 * card from its Device plus the deviceOnLine map. Tapping the switch runs a firmware check that
 * caches upgrade info per device, then publishes a spray toggle. unregisterTuyaDevListener
 * detaches every handle and empties the handle map.
 */
package com.syrerex.diffuser.UI.Home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseListAdapter;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.tools.DensityUtil;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.HomeImpl;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.DeviceSetActivity;
import com.syrerex.diffuser.UI.Home.DeviceUpdateDialogActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.constant.ErrorCode;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDeviceAdapter extends BaseListAdapter<HomeDeviceAdapter.ViewHolder, Device> implements IDevListener {

    /**
     * Host screen used for dialogs, toasts, the no-network prompt, the context and finishing the
     * screen.
     */
    private HomeImpl mImpl;
    /**
     * One SDK handle per device id, created in setDataList and reused by publishDps and
     * removeDevice. Entries stay after their row leaves the list and are cleared only by
     * unregisterTuyaDevListener.
     */
    private Map<String, ITuyaDevice> deviceMap = new HashMap<>();
    /**
     * Online flag per device id, read by showData. It is filled from each loaded list and from
     * onStatusChanged, and a missing id counts as offline.
     */
    private Map<String, Boolean> deviceOnLine = new HashMap<>();
    /**
     * Upgrade info cached per device id by checkVersion. Once an entry exists, that device is not
     * checked again.
     */
    private Map<String,UpgradeInfoBean> deviceVersion=new HashMap<>();
    private FamilyPresenter presenter;
    /**
     * Home id passed to the presenter's room lookup for devices whose Device has no room name.
     */
    private long homeId;

    public HomeDeviceAdapter(Context context, HomeImpl mImpl, FamilyPresenter presenter) {
        super(context);
        this.presenter = presenter;
        this.mImpl = mImpl;
    }

    @Override
    public void setDataList(List<Device> dataList) {
        // The base list is set first so the rows exist before handles and flags are filled in.
        super.setDataList(dataList);
        for (Device device : dataList) {
            // An id already in the map keeps its handle, so reloading the same list never
            // registers a listener twice.
            if (!deviceMap.containsKey(device.deviceId)) {
                ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(device.deviceId);
                tuyaDevice.registerDevListener(this);
                deviceMap.put(device.deviceId, tuyaDevice);
            }
            // A reloaded list brings each device's current online flag.
            deviceOnLine.put(device.deviceId, device.isOnline);
        }
    }

    /**
     * Redraws every row because room lookups in showData depend on this id.
     */
    public void setHomeId(long id) {
        this.homeId = id;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_device, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Removes only the first row whose id matches and leaves the handle and online flag in their
     * maps. It is used by SDK removal events, publish errors and successful deletes.
     */
    public void removeDevice(String deviceId) {
        if (deviceId == null || mDataList == null || mDataList.size() <= 0) {
            return;
        }
        for (int i = 0;i< mDataList.size();i++) {
            if (mDataList.get(i).deviceId.equals(deviceId)) {
                mDataList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.showData(getItem(position));
    }

    /**
     * 销毁
     */
    public void unregisterTuyaDevListener() {
        // After this, the map is empty, so the next setDataList creates and registers fresh
        // handles for every device.
        if (deviceMap == null || deviceMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ITuyaDevice> entry : deviceMap.entrySet()) {
            entry.getValue().unRegisterDevListener();
        }
        deviceMap.clear();
    }

    /**
     * Holds one card's views and the Device it was last bound to, which the click handlers act on.
     * The switch, settings and fault icons route through onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cardView;
        private RelativeLayout cardContent;
        private TextView nameTv;
        private TextView roomTv;
        private TextView statusTv;
        private ImageView checkImg, icon;
        private ImageView moreIv;
        private ImageView statusDot;
        private ImageView faultIv;
        private Device device;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            cardContent = itemView.findViewById(R.id.card_content);
            nameTv = itemView.findViewById(R.id.nameTv);
            roomTv = itemView.findViewById(R.id.roomTv);
            icon = itemView.findViewById(R.id.icon_xiangxunji);
            checkImg = itemView.findViewById(R.id.checkImg);
            statusTv = itemView.findViewById(R.id.statusTv);
            statusDot = itemView.findViewById(R.id.status_dot);
            moreIv = itemView.findViewById(R.id.moreIv);
            faultIv = itemView.findViewById(R.id.iv_fault_hint);

            checkImg.setOnClickListener(this);
            moreIv.setOnClickListener(this);
            faultIv.setOnClickListener(this);

            // A tap elsewhere on the card reports the current layout position to the base
            // adapter's item click listener, if one is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }

        public void showData(Device device) {
            // Kept so onClick and openOrClose act on the device this row currently shows.
            this.device = device;

            // the product id selects the device image
            switch (device.productId){
                case DeviceConstants.product_id_019:
                    this.icon.setImageResource(R.mipmap.img_diffuser_big);
                    break;
                case DeviceConstants.product_id_007:
                    this.icon.setImageResource(R.mipmap.img_xiangxunji_big);
                    break;
            }

            nameTv.setText(device.deviceName);
            // Online state comes from the map, not from device.isOnline, and is checked with
            // containsKey first. An id that is absent from the map draws as offline instead of
            // unboxing null.
            final boolean isOnline = deviceOnLine.containsKey(device.deviceId) && deviceOnLine.get(device.deviceId);
            statusTv.setText(isOnline ? R.string.device_online : R.string.device_offline);
            int color = isOnline ? mContext.getResources().getColor(R.color.color_2cca90) : mContext.getResources().getColor(R.color.color_9F9FA0);
            statusTv.setTextColor(color);
            statusDot.setImageResource(isOnline ? R.drawable.status_dot_green : R.drawable.status_dot_gray);

            // Elevation needs API 21. Online cards get a 5dp shadow, and offline cards lie flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setElevation(DensityUtil.dip2px(mContext,isOnline?5.0F:0.0F));
            }
            // Offline rows switch both the card background and the name text to the alternate
            // color resources.
            cardContent.setBackgroundColor(mContext.getResources().getColor(isOnline ? R.color.color_FFFFFF : R.color.color_7FFFFFFF));
            nameTv.setTextColor(mContext.getResources().getColor(isOnline?R.color.color_272829:R.color.color_7F272829));

            // Without a room name on the Device, the room is looked up by home id. A found room is
            // written back into the Device, as roomId text and roomName, so later binds take the
            // fast branch.
            if (TextUtils.isEmpty(device.roomName)) {
                RoomBean roomBean = presenter.getRoomByDevice(homeId, device.deviceId);
                if (roomBean != null) {
                    roomTv.setVisibility(View.VISIBLE);
                    roomTv.setText(roomBean.getName());
                    device.roomId = roomBean.getRoomId() + "";
                    device.roomName = roomBean.getName();
                } else {
                    // Clearing the text and hiding the label stops a recycled row from showing the
                    // previous device's room.
                    roomTv.setVisibility(View.GONE);
                    roomTv.setText("");
                }
            } else {
                roomTv.setVisibility(View.VISIBLE);
                roomTv.setText(device.roomName);
            }

            // The switch shows on only when the device is online and misting. An offline device
            // always shows the off icon, whatever its mist state.
            int iconSwitchResId = (isOnline && device.isOpenMist()) ? R.mipmap.home_icon_switch_on : R.mipmap.home_icon_switch_off;
            checkImg.setImageResource(iconSwitchResId);

            // The fault data-point code depends on the product. Its value is turned into text and
            // compared with the codes "1" and "3".
            String dpFault = String.valueOf(device.getValue(DeviceCommand.getDpFault(device.productId)));
            // Only product 007 shows the fault icon. INVISIBLE rather than GONE keeps its space in
            // the layout.
            if (DeviceConstants.product_id_007.equals(device.productId) && ("1".equals(dpFault) || "3".equals(dpFault))) {
                faultIv.setVisibility(View.VISIBLE);
            } else {
                faultIv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The switch needs the phone's network first. Without it, the no-network dialog
            // appears and nothing is published. The settings screen is started with the host
            // context cast to Activity.
            switch (v.getId()) {
                case R.id.checkImg:

                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        mImpl.showNoNetworkDialog();
                        return;
                    }
                    openOrClose();

                    break;
                case R.id.moreIv:
                    DeviceSetActivity.go((Activity)mContext, device);
                    break;
                case R.id.iv_fault_hint:
                    String dpFault = String.valueOf(device.getValue(DeviceCommand.getDpFault(device.productId)));
                    // Fault "1" and "3" each show their own message. Any other value shows
                    // nothing.
                    switch (dpFault) {
                        case "1":
                            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.fault_no_water)).show();
                            break;
                        case "3":
                            mImpl.showToastFail(AppApplication.getInstance().getString(R.string.fault_chk_tank)).show();
                            break;
                    }
                    break;
            }
        }

        /**
         * Uses device.isOnline, which onStatusChanged keeps in step with the map. The version
         * check does not block: the toggle is still published after it. For example, with mist
         * open, dps becomes {sprayCode: false}.
         */
        private void openOrClose() {
            if (device == null || !device.isOnline) {
                mImpl.showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
                return;
            }
            checkVersion(device);
            boolean isOpen = device.isOpenMist();
            Map<String, Object> dps = new HashMap<>();
            dps.put(DeviceCommand.getDpSwitchSpray(device.productId), !isOpen);
            // Errors other than a removed device are ignored. Success does nothing here, because
            // the new state reaches the row through onDpUpdate.
            deviceMap.get(device.deviceId).publishDps(JsonUtil.toJson(dps), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (errorCode != null && errorCode.equals(ErrorCode.DEVICE_REMOVED)) {
                        String tip = mContext.getResources().getString(R.string.device_has_removed);
                        CustomToast.makeText(mContext, tip, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                        removeDevice(device.deviceId);
                    }
                }

                @Override
                public void onSuccess() {}
            });
        }
    }

    /**
     * Asks for confirmation first. Cancel only dismisses the dialog, and confirm asks the SDK to
     * remove the device.
     */
    private void deleteDevice(final Device device) {
        String content = mContext.getResources().getString(R.string.device_sure_delete);
        String cancelStr = mContext.getResources().getString(R.string.common_cancel);
        String comfirmStr = mContext.getResources().getString(R.string.common_ok);
        mImpl.showTwoBtnDialogDisable("", content, cancelStr, comfirmStr).setLeftListener(new MessageDialog.ButtonClickListener() {
            @Override
            public void onClickListener(int position, StyledDialog dialog) {
                dialog.dismiss();
            }
        }).setRightListener(new MessageDialog.ButtonClickListener() {
            @Override
            public void onClickListener(int position, StyledDialog dialog) {
                dialog.dismiss();
                ITuyaDevice tuyaDevice = deviceMap.get(device.deviceId);
                tuyaDevice.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // If the device is already removed, a toast appears, HomeActivity is
                        // started and the host is finished. Any other error shows the SDK's
                        // message text.
                        if (code != null && code.equals(ErrorCode.DEVICE_REMOVED)) {
                            String tip = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                            CustomToast.makeText(mImpl.getContext(), tip, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();

                            Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                            mImpl.getContext().startActivity(intent);
                            mImpl.finish();
                        } else {
                            mImpl.showToast(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The row is dropped only after the SDK confirms removal.
                        removeDevice(device.deviceId);
                    }
                });
            }
        }).showDialog();
    }

    /**
     * 检查设备固件版本情况
     */
    private void checkVersion(final Device device) {
        // Cached info means no server call; the prompt is shown if needed. Otherwise the presenter
        // fetches the info, caches it and then evaluates the prompt once the callback arrives.
        if (showVersionDialog(device))
            return;
        presenter.checkVersion(device.deviceId, new SuccessCallback<UpgradeInfoBean>() {
            @Override
            public void onSuccess(UpgradeInfoBean upgradeInfoBean) {
                deviceVersion.put(device.deviceId,upgradeInfoBean);
                showVersionDialog(device);
            }
        });
    }

    /**
     * Returns whether info is cached, not whether a prompt appeared. For example, cached info with
     * upgrade type 1 shows no dialog but still returns true, so checkVersion makes no request.
     */
    private boolean showVersionDialog(final Device device) {
        UpgradeInfoBean upgradeInfo = deviceVersion.get(device.deviceId);
        // The prompt appears only for upgrade type 2 (forced) with status 1 (new version). It is not cancelable, so the
        // user has to pick one of the two buttons.
        if (upgradeInfo != null && upgradeInfo.getUpgradeType() == 2 && upgradeInfo.getUpgradeStatus() == 1) {
            String title = mImpl.getString(R.string.uc_app_update);
            String versionName = upgradeInfo.getVersion();
            String contentTip = mImpl.getContext().getString(R.string.device_update_find_new,versionName);
            String upgradeText = mImpl.getString(R.string.device_update_update_now);
            String cancelText = mImpl.getString(R.string.common_cancel);
            mImpl.showTwoBtnDialog(title, contentTip, cancelText, upgradeText).setOutsideCancelable(false).setRightListener(new MessageDialog.ButtonClickListener() {
                @Override
                public void onClickListener(int position, StyledDialog dialog) {
                    // Only the right-hand upgrade button gets a listener, and it opens the update
                    // screen for this device.
                    if (position == StyledDialog.BUTTON_RIGHT) {
                        DeviceUpdateDialogActivity.go(mImpl.getActivity(), device);
                    }
                }
            }).showDialog();
        }

        return deviceVersion.containsKey(device.deviceId);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // Merges the data-point JSON into the first row with this id and redraws only that row.
        // Ids not in the list are ignored.
        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }
        for (int i = 0;i< mDataList.size();i++) {
            if (mDataList.get(i).deviceId.equals(devId)) {
                mDataList.get(i).synDpValue(dpStr);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onRemoved(String devId) {
        // An SDK removal event warns the user and drops the row, while the handle stays in
        // deviceMap.
        Logger.e("onRemoved : "+devId, LogLevel.DEBUG);
        String tip = mContext.getResources().getString(R.string.device_has_removed);
        CustomToast.makeText(mContext, tip, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
        removeDevice(devId);
    }

    private Device getDevice(String devId) {
        // Linear search that returns null for an empty id, a missing list or an unknown id.
        if (TextUtils.isEmpty(devId) || mDataList == null) {
            return null;
        }
        for (Device d : mDataList) {
            if (d.deviceId.equals(devId)) {
                return d;
            }
        }
        return null;
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Logger.e("onStatusChanged devId = " + devId + "  online=" + online,LogLevel.DEBUG);
        // Both the map, read by showData, and Device.isOnline, read by openOrClose, are updated so
        // they agree. The map is written even when the id has no row.
        deviceOnLine.put(devId, online);
        Device device=getDevice(devId);
        if(device!=null){
            device.isOnline=online;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        // Only logged; the card's status does not change here.
        Logger.e("onNetworkStatusChanged devId = " + devId + "  status=" + status + devId, LogLevel.DEBUG);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // Only logged; no row is redrawn.
        Logger.e("onDevInfoUpdate devId = " + devId,LogLevel.DEBUG);
    }

}

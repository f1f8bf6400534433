/*
 * Shows a device's management screen with its name, room, light name and firmware state, each on a
 * row that opens a further screen. Each onResume with network reloads these four values through
 * the presenter. The name and room callbacks also write back into the shared Device object, so
 * screens opened from here with that object see current values. The location row passes the room
 * id of the last loaded RoomBean. Deleting asks for confirmation, removes the device through the
 * presenter cast to DeviceSetPresenter, then sets RESULT_OK and finishes.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseRecyclerAdapter.OnItemClickListener;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.AModel.DpModel;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.UI.Home.DeviceLightNameActivity;
import com.syrerex.diffuser.UI.Home.DeviceNameActivity;
import com.syrerex.diffuser.UI.Home.DeviceUpdateActivity;
import com.syrerex.diffuser.UI.Setting.RoomListActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class DeviceSetImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener {

    private TextView deviceNameTv;
    private TextView deviceRoomTv;
    private TextView lightNameTv;
    private TextView updateVersionTv;
    private View updatePoint;

    private Device device;
    /**
     * Holds the last room returned by loadRoomInfo, or null when the device has no room or none
     * has loaded yet; onClick reads it for the location row.
     */
    private RoomBean mRoomBean;

    public DeviceSetImpl(Activity activity, Context context, Device device) {
        super(activity, context, false);
        this.device = device;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.device_management));

        deviceNameTv = findViewById(R.id.deviceNameTv);
        deviceRoomTv = findViewById(R.id.deviceRoomTv);
        lightNameTv = findViewById(R.id.lightNameTv);
        updateVersionTv = findViewById(R.id.updateVersionTv);
        updatePoint = findViewById(R.id.updatePoint);
        // initView dereferences device, so the constructor's device must be non-null here. The
        // name shown is the passed value until loadDeviceInfo replaces it.
        deviceNameTv.setText(device.deviceName);
        if (!TextUtils.isEmpty(device.roomName)) {
            deviceRoomTv.setText(device.roomName);
        }

        // For the product id in DeviceConstants.product_id_019 the firmware row is hidden, so its
        // click case is not reached from the screen. checkVersion still runs on resume.
        if (DeviceConstants.product_id_019.equals(device.productId)) {
            findViewById(R.id.updateView).setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        setOnClick(R.id.deviceNameView, this);
        setOnClick(R.id.lightNameView, this);
        setOnClick(R.id.locationView, this);
        setOnClick(R.id.deleteDeviceTv, this);
        setOnClick(R.id.updateView, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made by the name, light-name, room and update
        // screens opened from here. Without network nothing is refreshed and the last shown values
        // stay.
        if (hasNetwork()) {
            loadDeviceInfo();
            loadRoomInfo();
            loadLightName();
            checkVersion();
        }
    }

    private void checkVersion() {
        mPresenter.checkVersion(device.deviceId, new SuccessCallback<UpgradeInfoBean>() {
            @Override
            public void onSuccess(UpgradeInfoBean result) {
                showVersionInfo(result);
            }
        });
    }

    private void showVersionInfo(UpgradeInfoBean result) {
        // Status 0 shows the current version and no marker, status 1 shows the update dot and
        // hides the version, and any other status shows the updating text. A null result leaves
        // the row as it was.
        if (result != null) {
            if (result.getUpgradeStatus() == 0) {
                updatePoint.setVisibility(View.GONE);
                updateVersionTv.setText(result.getCurrentVersion());
                updateVersionTv.setVisibility(View.VISIBLE);
            } else if (result.getUpgradeStatus() == 1) {
                updatePoint.setVisibility(View.VISIBLE);
                updateVersionTv.setVisibility(View.GONE);
                updateVersionTv.setText(result.getCurrentVersion());
            } else {
                updatePoint.setVisibility(View.GONE);
                updateVersionTv.setText(R.string.device_updateing);
                updateVersionTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadLightName() {
        ((DeviceSetPresenter)mPresenter).getDpValues(device.deviceId, new SuccessCallback<List<DpModel>>() {
            @Override
            public void onSuccess(List<DpModel> result) {
                // A null or empty list leaves the light name unchanged. Otherwise the first data
                // point whose id equals the product's LED switch id supplies the label; with no
                // match the label is also unchanged.
                if (result == null || result.size() == 0) return;
                for (DpModel dp : result) {
                    if (dp.dpId.equals(DeviceCommand.getDpSwitchLED(device.productId))) {
                        lightNameTv.setText(dp.name);
                        break;
                    }
                }
            }
        });
    }

    private void loadDeviceInfo() {
        mPresenter.getDevice(device.deviceId, new SuccessCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (result != null) {
                    deviceNameTv.setText(result.name);
                    // Writing back keeps the shared Device in step, so DeviceNameActivity opened
                    // next starts from the server's name.
                    device.deviceName = result.name;
                }
            }
        });
    }

    private void loadRoomInfo() {
        mPresenter.getRoomByDevice(device.deviceId, new SuccessCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean result) {
                if (result != null) {
                    mRoomBean = result;
                    deviceRoomTv.setText(result.getName());
                    device.roomName = result.getName();
                    // The room id is stored as a string built from getRoomId(). A null result
                    // clears the name and id to empty strings rather than keeping stale values.
                    device.roomId = result.getRoomId() + "";
                } else {
                    mRoomBean = null;
                    deviceRoomTv.setText("");
                    device.roomName = "";
                    device.roomId = "";
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Stays empty unless a room has loaded, so RoomListActivity receives "" for a device
        // without a room.
        String roomId = "";
        switch (v.getId()) {
            case R.id.deviceNameView:
                DeviceNameActivity.go(getActivity(), device);
                break;
            case R.id.lightNameView:
                DeviceLightNameActivity.go(getActivity(), device);
                break;
            case R.id.locationView:
                if (mRoomBean != null) {
                    roomId = mRoomBean.getRoomId() + "";
                }
                RoomListActivity.go(getContext(), device.deviceId, roomId);
                break;

            case R.id.deleteDeviceTv:
                // The dialog has an empty title. The left button only dismisses; the right one
                // dismisses and then requests removal.
                showTwoBtnDialogDisable("",
                        getContext().getResources().getString(R.string.device_sure_delete),
                        getContext().getResources().getString(R.string.common_cancel),
                        getContext().getResources().getString(R.string.common_ok))
                        .setLeftListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(int which, StyledDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setRightListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(int which, StyledDialog dialog) {
                        dialog.dismiss();
                        ((DeviceSetPresenter) mPresenter).removeDevice(new SuccessCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // Only the success callback sets RESULT_OK, which tells the
                                // opening activity that the device was removed.
                                getActivity().setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });

                    }
                }).showDialog();
                break;
            case R.id.updateView:
                DeviceUpdateActivity.go(getActivity(), device);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}

/*
 * Wraps the home SDK's room calls for a view, and every public method shows loading first.
 * getRoomList, addRoom and removeRoom resolve the current home through checkGetFamily and then
 * call the SDK on that home's id. updateRoom and updateDeviceRoom address the room by id directly.
 * Success paths hide loading and pass the SDK result to the caller's callback, or null for calls
 * that carry no data. Every error path goes through failed, so a caller's callback is only ever
 * called on success.
 */
package com.syrerex.diffuser.UI.Setting.APresenter;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Rooms of the current home. Each request shows loading; only success reaches the callback, an
 * error is shown as a toast.
 */
public class RoomPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {

    public RoomPresenter(T view) {
        super(view);
    }

    public void getRoomList(final SuccessCallback<List<RoomBean>> callback) {
        showLoading();
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean home) {
                TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        hideLoadingDialog();
                        // A null home detail gives a null list, so the callback must accept null
                        // as well as an empty list.
                        callback.onSuccess(bean == null ? null : bean.getRooms());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The error code is dropped; only the message reaches the user, and
                        // callback is not called.
                        failed(errorMsg);
                    }
                });
            }
        });
    }

    public void addRoom(final String name, final SuccessCallback<RoomBean> callback) {
        showLoading();
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean home) {
                TuyaHomeSdk.newHomeInstance(home.getHomeId()).addRoom(name, new ITuyaRoomResultCallback() {
                    @Override
                    public void onSuccess(RoomBean bean) {
                        hideLoadingDialog();
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        failed(errorMsg);
                    }
                });
            }
        });
    }

    public void updateRoom(long roomId, String name, SuccessCallback callback) {
        showLoading();
        // No home lookup here, so this works without checkGetFamily and depends only on the room
        // id being valid.
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name, result(callback));
    }

    public void removeRoom(final long roomId, final SuccessCallback callback) {
        showLoading();
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean home) {
                // removeRoom is a home operation, so it needs the home id resolved first, unlike
                // updateRoom.
                TuyaHomeSdk.newHomeInstance(home.getHomeId()).removeRoom(roomId, result(callback));
            }
        });
    }

    /**
     * Moves the device into the given room.
     */
    public void updateDeviceRoom(long roomId, String deviceId, SuccessCallback callback) {
        showLoading();
        // addDevice is called on the target room, so no home lookup is needed.
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(deviceId, result(callback));
    }

    /**
     * Shared adapter for SDK calls that return no data: success hides loading and calls back with
     * null, and an error goes to failed. The callback is raw-typed because only null is ever
     * passed.
     */
    private IResultCallback result(final SuccessCallback callback) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                callback.onSuccess(null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failed(errorMsg);
            }
        };
    }

    /**
     * Single failure path for all requests; loading is hidden before the toast so it never stays
     * up after an error.
     */
    private void failed(String errorMsg) {
        hideLoadingDialog();
        showToast(errorMsg);
    }
}

/*
 * Shared presenter logic built on the Tuya home SDK. It resolves the signed-in user's single home
 * in three steps: the JSON cached in preferences under "homeBean_" plus the user id, then the
 * first home from the server list, then a newly created home. Lookups that overlap share one
 * server request through waitingCallers. Device and room queries run only after that home is
 * known. The class also covers logout, nickname saving, app-update and device OTA checks, and
 * shows errors through the UI's toast.
 */
package com.syrerex.diffuser.Utils.Base;

import android.text.TextUtils;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseUI;
import com.android.commonbase.MvpBase.presenter.BasePresenter;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.Utils.update.UpdateChecker;
import com.syrerex.diffuser.constant.ErrorCode;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyPresenter<T extends BaseUI> extends BasePresenter<T> {

    protected AppApplication mApplication;

    // Callers that come while a home lookup runs, served by its answer; null when none runs.
    private List<SuccessCallback<HomeBean>> waitingCallers;

    public FamilyPresenter(T ui){
        super(ui);
        mApplication = AppApplication.getInstance();
    }

    /**
     * Creates a home named "Family" at coordinates 0,0 with no rooms. On success it caches the
     * JSON under the same key that checkGetFamily reads, so later calls skip the server. On error
     * it clears waitingCallers, so the queued callers are never called and the next checkGetFamily
     * starts a fresh lookup.
     */
    private void createFamily(SuccessCallback<HomeBean> callback) {
        List<String> roomList = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("Family", 0, 0, "geoName", roomList, new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {
                if (bean != null && callback != null) {
                    AppApplication.getInstance().getPreferences().putString("homeBean_" + getUserId(), JsonUtil.toJson(bean));
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                waitingCallers = null;
                showToast(errorMsg);
            }
        });
    }

    private void getFamily(SuccessCallback<HomeBean> callback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans != null && homeBeans.size() > 0) {
                    // Only the first home is used; any further homes in the list are ignored.
                    HomeBean bean = homeBeans.get(0);
                    String key = "homeBean_" + getUserId();
                    AppApplication.getInstance().getPreferences().putString(key, JsonUtil.toJson(bean));
                    callback.onSuccess(bean);
                } else {
                    // A null or empty list means the user has no home yet, so one is created and
                    // the same callback is passed on.
                    createFamily(callback);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Clearing the queue here lets a later checkGetFamily start a new request instead
                // of waiting forever on this failed one.
                waitingCallers = null;
                showToast(error);
            }
        });
    }

    /**
     * Uses the cached home first and queries the server only when the cache is empty or does not
     * parse; a call made while that query runs waits for its answer. The callback is called at
     * most once and must be non-null. If the server query fails, it is never called.
     */
    public void checkGetFamily(SuccessCallback<HomeBean> callback) {
        // The key includes the user id, so each account reads its own cached home.
        String key = "homeBean_" + getUserId();
        String str = AppApplication.getInstance().getPreferences().getString(key);
        if (!TextUtils.isEmpty(str)) {
            HomeBean bean = (HomeBean) JsonUtil.fromJson(str, HomeBean.class);
            if (bean != null) {
                callback.onSuccess(bean);
                return;
            }
        }
        // A lookup is already in flight. This caller joins its queue and gets the same HomeBean
        // when it answers.
        if (waitingCallers != null) {
            waitingCallers.add(callback);
            return;
        }
        // A non-null list marks a lookup as running for later calls.
        waitingCallers = new ArrayList<>();
        waitingCallers.add(callback);
        getFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                // The field is cleared before the loop, so a checkGetFamily call made from inside
                // a callback never adds to the list being iterated. For example, calls A and B
                // made before the answer give a list of [A, B], and both get the same HomeBean.
                List<SuccessCallback<HomeBean>> callers = waitingCallers;
                waitingCallers = null;
                for (SuccessCallback<HomeBean> caller : callers)
                    caller.onSuccess(result);
            }
        });
    }

    /**
     * The callback gets null on both success and failure, so the caller carries on either way. The
     * loading dialog is hidden in both paths.
     */
    public void logout(SuccessCallback callback) {
        showLoading();
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError(String errorCode, String error) {
                hideLoadingDialog();
                if (callback != null)
                    callback.onSuccess(null);
            }
        });
    }

    /**
     * Returns the uid of the SDK's current user, or an empty string when getUser returns null.
     */
    public String getUserId(){
        User user = getUser();
        if(user != null)
            return user.getUid();
        return "";
    }

    public User getUser(){
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    /**
     * The user is saved locally before the nickname is sent to the server. The user must be
     * non-null. The callback is called only on success and must be non-null there. On failure only
     * a toast is shown.
     */
    public void saveUser(User user, SuccessCallback callback){
        showLoading();
        TuyaHomeSdk.getUserInstance().saveUser(user);
        TuyaHomeSdk.getUserInstance().reRickName(user.getNickName(), new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                callback.onSuccess(null);
            }

            @Override
            public void onError(String errorCode, String error) {
                hideLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * Resolves the home, fetches its detail, and searches its devices linearly for a matching
     * devId. The callback gets the match, or null when nothing matches or the detail request
     * fails. A null detail or an empty device list calls nothing.
     */
    public void getDevice(String deviceId, SuccessCallback<DeviceBean> callback) {
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (bean != null) {
                            List<DeviceBean> deviceList = bean.getDeviceList();
                            if (deviceList != null && deviceList.size() > 0) {
                                for (DeviceBean deviceBean : deviceList) {
                                    if (deviceBean.devId.equals(deviceId)) {
                                        callback.onSuccess(deviceBean);
                                        return;
                                    }
                                }
                                if (callback != null)
                                    callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callback != null)
                            callback.onSuccess(null);
                    }
                });
            }
        });
    }

    public void getRoomByDevice(String devId, SuccessCallback<RoomBean> callback) {
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The query list holds a bare DeviceBean with only devId set, which is all
                // queryRoomInfoByDevice is given here.
                List<DeviceBean> deviceIdList = new ArrayList<>();
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.devId = devId;
                deviceIdList.add(deviceBean);
                List<RoomBean> roomList = TuyaHomeSdk.newHomeInstance(bean.getHomeId()).queryRoomInfoByDevice(deviceIdList);
                if (roomList != null && roomList.size() > 0) {
                    // The first room returned is used, and null is passed when there is none.
                    callback.onSuccess(roomList.get(0));
                } else
                    callback.onSuccess(null);
            }
        });
    }

    /**
     * Synchronous form for a caller that already knows the home id. It returns the first room, or
     * null when none is found.
     */
    public RoomBean getRoomByDevice(long homeId, String devId) {
        List<DeviceBean> deviceIdList = new ArrayList<>();
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.devId = devId;
        deviceIdList.add(deviceBean);
        List<RoomBean> roomList = TuyaHomeSdk.newHomeInstance(homeId).queryRoomInfoByDevice(deviceIdList);
        if (roomList != null && roomList.size() > 0) {
            return roomList.get(0);
        }
        return null;
    }

    /**
     * The callback is called only when at least one room comes back; an empty or null result calls
     * nothing.
     */
    public void getRoomByDeviceList(List<DeviceBean> deviceList, SuccessCallback<List<RoomBean>> callback) {
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<RoomBean> roomList = TuyaHomeSdk.newHomeInstance(bean.getHomeId()).queryRoomInfoByDevice(deviceList);
                if (roomList != null && roomList.size() > 0) {
                    callback.onSuccess(roomList);
                }
            }
        });
    }

    public void getAppVersion(SuccessCallback<UpdateAppRespone> callback){
        // Loading is off for this request. Retry re-runs the whole request with the same callback.
        UpdateChecker.checkAppUpdate(mImpl.getContext())
                .subscribe(new AuthSubscriber<UpdateAppRespone>(mImpl.getActivity(), false) {
                    @Override
                    public void retry() {
                        getAppVersion(callback);
                    }

                    @Override
                    public void onSuccess(UpdateAppRespone data) {
                        if(callback != null && data != null){
                            callback.onSuccess(data);
                        }
                    }

                    // This override does not call super, so errors are swallowed: neither the
                    // parent's handling nor AuthSubscriber's onFinish runs.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    /**
     * The callback runs once for each OTA entry whose type equals ErrorCode.UPGRADE_TYPE, so it
     * may run several times or never. Failures are ignored.
     */
    public void checkVersion(String deviceId, SuccessCallback<UpgradeInfoBean> callback){
        TuyaHomeSdk.newOTAInstance(deviceId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList) {
                if(upgradeInfoBeanList != null){
                    if(upgradeInfoBeanList.size() > 0){
                        for(UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList){
                            if(upgradeInfoBean.getType() == ErrorCode.UPGRADE_TYPE)
                                callback.onSuccess(upgradeInfoBean);

                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    public void showToast(String msg){
        mImpl.showToast(msg);
    }
}

/*
 * Adds a device in two steps. getToken fetches a pairing token for the current home, then
 * setWifiInfoToDevice starts EZ-mode activation with that token and the Wi-Fi credentials. The
 * calls must run in that order because the activator needs the token. Both report through a
 * ResultCallback.
 */
package com.syrerex.diffuser.UI.Home.APresenter;

import com.android.commonbase.Utils.callback.ResultCallback;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class DeviceAddPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {


    public DeviceAddPresenter(T imple) {
        super(imple);
    }


    /**
     * checkGetFamily supplies the HomeBean whose id the token is requested for. A null token on
     * success calls neither onSuccess nor onFailed, so the caller gets no reply.
     */
    public void getToken(ResultCallback<String> callback ) {
        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean content) {
                TuyaHomeSdk.getActivatorInstance().getActivatorToken(content.getHomeId(), new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        if (token != null){
                            callback.onSuccess(token);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                        callback.onFailed(code,msg);
                    }
                });
            }
        });
    }

    /**
     * Builds the activator with mode TY_EZ, timeout 120 and the given token, starts it at once,
     * and returns it so the caller keeps a handle while pairing runs. Step events are ignored;
     * only the final success or error reaches callback, which may be null.
     */
    public ITuyaActivator setWifiInfoToDevice(String ssid, String password, String token, ResultCallback<DeviceBean> callback) {


        ITuyaActivator mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(
                new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(mImpl.getContext())
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(120)
                        .setToken(token)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String code, String msg) {
                                if (callback != null) callback.onFailed(code, msg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                if (callback != null) callback.onSuccess(deviceBean);
                            }

                            @Override
                            public void onStep(String step, Object data) {

                            }
                        }));

        mTuyaActivator.start();

        return mTuyaActivator;
    }



}

/*
 * Loads the device list of the current home. checkGetFamily supplies the home, its detail is
 * fetched, and the device list is handed to the caller.
 */
package com.syrerex.diffuser.UI.Home.APresenter;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class HomePresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {


    public HomePresenter(T imple) {
        super(imple);
    }


    /**
     * The callback receives null on error. A null HomeBean on success leaves the callback
     * uncalled, so the caller gets no reply.
     */
    public void getDeviceList(SuccessCallback<List<DeviceBean>> callback) {

        checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean content) {

                // A new home instance is created on each call, for the home id that checkGetFamily
                // returned.
                ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(content.getHomeId());
                mTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (bean != null){
                            callback.onSuccess(bean.getDeviceList());
                        }
                    }

                    // An error passes null, which the caller shows as an empty list.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onSuccess(null);
                    }
                });
            }
        });
    }
}

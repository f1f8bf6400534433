/*
 * Binds a presenter to one device and offers the shared device operations: rename, remove,
 * renaming the LED dp and fetching current dp values. The constructor creates the ITuyaDevice for
 * devId and registers a listener, so mDevice is ready before any method runs. Each request reports
 * success through the caller's SuccessCallback. The error handler of each of the four requests
 * treats ErrorCode.DEVICE_NOT_FOUND by warning the user, opening HomeActivity and finishing the
 * screen, and it shows the SDK message for any other code.
 */
package com.syrerex.diffuser.UI.Home.APresenter;

import android.content.Intent;
import android.widget.Toast;

import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DpModel;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.constant.ErrorCode;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDevicePresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {

    /**
     * Set once in init and visible to subclasses such as DeviceSetPresenter. reName and
     * removeDevice act through it.
     */
    protected ITuyaDevice mDevice;



    public BaseDevicePresenter(T imple, String devId) {
        super(imple);
        // Runs from the constructor, so the listener is registered for the presenter's whole life.
        init(devId);
    }

    private void init(String devId) {


        mDevice = TuyaHomeSdk.newDeviceInstance(devId);


        // Only onRemoved acts. Dp updates, online and network changes and info updates are ignored
        // here.
        IDevListener listener = new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {


            }

            @Override
            public void onRemoved(String devId) {

                // Warns that the device is gone and opens HomeActivity.
                String msg = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                CustomToast.makeText(mImpl.getContext(), msg, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                mImpl.getContext().startActivity(intent);

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        };

        mDevice.registerDevListener(listener);
    }

    /**
     * Passes null to callback.onSuccess once the SDK confirms. callback is used without a null
     * check, so it must be non-null.
     */
    public void reName(String newName, SuccessCallback callback) {
        mDevice.renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The null check keeps a missing code from throwing. Only DEVICE_NOT_FOUND sends
                // the user back to HomeActivity and finishes this screen.
                if (code != null && code.equals(ErrorCode.DEVICE_NOT_FOUND)) {
                    String msg = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                    CustomToast.makeText(mImpl.getContext(), msg, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                    Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                    mImpl.getContext().startActivity(intent);
                    mImpl.finish();
                } else {
                    showToast(error);
                }
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * A null callback is accepted here. The loading dialog is hidden only on the error path; on
     * success only the callback runs.
     */
    public void removeDevice(SuccessCallback callback) {
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideLoadingDialog();
                if (code != null && code.equals(ErrorCode.DEVICE_NOT_FOUND)) {
                    String msg = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                    CustomToast.makeText(mImpl.getContext(), msg, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                    Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                    mImpl.getContext().startActivity(intent);
                    mImpl.finish();
                } else {
                    showToast(error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }
        });
    }

    /**
     * Renames the LED switch dp through the cloud API s.m.dev.dp.name.update version 1.0. devId is
     * sent as both gwId and devId, and dpId depends on productId, for example "7" for
     * product_id_019 and "5" otherwise. The result string is ignored and callback receives null.
     */
    public void updateLightName(String devId, String newName, String productId, SuccessCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gwId", devId);
        params.put("devId", devId);
        params.put("dpId", DeviceCommand.getDpSwitchLED(productId));
        params.put("name", newName);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("s.m.dev.dp.name.update", "1.0", params, String.class, new ITuyaDataCallback<String>() {

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
                if (errorCode != null && errorCode.equals(ErrorCode.DEVICE_NOT_FOUND)) {
                    String msg = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                    CustomToast.makeText(mImpl.getContext(), msg, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                    Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                    mImpl.getContext().startActivity(intent);
                    mImpl.finish();
                } else {
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Fetches all dp entries of devId through s.m.dev.dp.get version 2.0 and parses the returned
     * JSON array into DpModel objects before handing the list to callback. The TypeToken carries
     * the element type, so the list holds DpModel instances.
     */
    public void getDpValues(String devId, SuccessCallback<List<DpModel>> callback) {

        Map<String, Object> postData = new HashMap<>();
        postData.put("gwId", devId);
        postData.put("devId", devId);

        TuyaHomeSdk.getRequestInstance().requestWithApiName("s.m.dev.dp.get", "2.0", postData, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {

                List<DpModel> devs = (List<DpModel>) JsonUtil.fromJson(result,
                        new TypeToken<ArrayList<DpModel>>() {
                        }.getType()
                );
                callback.onSuccess(devs);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Same DEVICE_NOT_FOUND handling as the other requests, but with no call to
                // hideLoadingDialog.
                if (errorCode != null && errorCode.equals(ErrorCode.DEVICE_NOT_FOUND)) {
                    String msg = mImpl.getContext().getResources().getString(R.string.device_has_removed);
                    CustomToast.makeText(mImpl.getContext(), msg, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
                    Intent intent = new Intent(mImpl.getContext(), HomeActivity.class);
                    mImpl.getContext().startActivity(intent);
                    mImpl.finish();
                } else {
                    showToast(errorMessage);
                }

            }
        });
    }


}

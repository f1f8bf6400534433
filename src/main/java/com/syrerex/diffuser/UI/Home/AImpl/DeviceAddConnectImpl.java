/*
 * Runs the pairing screen. initData starts two things side by side: a progress loop that
 * reschedules itself, and a two-step pairing request that first fetches a token from the presenter
 * and then sends the SSID, password and token to the device. Shared flags tie the two together. A
 * pairing success speeds the bar up so it reaches 100 and opens the home screen. A failure, or a
 * bar that reaches 100 without a success, stops the loop and the activator and hands the same
 * Wi-Fi details to the timeout screen for a retry.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.commonbase.Utils.callback.ResultCallback;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceAddPresenter;
import com.syrerex.diffuser.UI.Home.DeviceAddTimeOutActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.Utils.View.CircleProgressView;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceAddConnectImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private String ssid;
    private String password;
    private String mProductId;

    private CircleProgressView progressView;

    /**
     * Set only by onConnectSuccess and cleared on the failure and timeout paths; read when the bar
     * reaches 100 to choose between the home screen and the timeout screen.
     */
    private boolean connectSuccess = false;
    /**
     * This flag and isConnectTimeout each end the progress loop at its next tick.
     */
    private boolean connectFailed = false;

    /**
     * Stays null until the token step succeeds; kept so pairing can be stopped on success,
     * failure, timeout or destroy.
     */
    private ITuyaActivator mTuyaActivator;
    /**
     * Progress added per tick, with stepTime as the tick delay in ms: 0.2 every 250 ms needs 500
     * ticks, about 125 seconds, to go from 0 to 100, and that span serves as the pairing timeout.
     */
    private float step = 0.2f;
    private int stepTime = 250;

    private boolean isConnectTimeout = false;

    public DeviceAddConnectImpl(Activity activity, Context context,String ssid,String password,String productId) {
        super(activity, context, false);
        this.ssid = ssid;
        this.password = password;
        this.mProductId = productId;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_add_device));

        progressView = findViewById(R.id.progressView);
        progressView.setProgress(0);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.comfirmBtn, this);
    }

    @Override
    public void initData() {
        // Both flags are cleared before the loop starts, because either one left set would end the
        // loop at its first tick.
        isConnectTimeout = false;
        connectFailed = false;
        runProgress();
        startToConnect();
    }

    /**
     * 开始配网操作
     */
    private void startToConnect(){
        connectSuccess = false;
        Logger.e("startToConnect ......" , LogLevel.DEBUG);
        ((DeviceAddPresenter) mPresenter).getToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String tokon) {
                Logger.e("startToConnect first step success" , LogLevel.DEBUG);
                // The screen was left while the token was pending: no pairing is started.
                if (getActivity().isFinishing()) {
                    return;
                }
                mTuyaActivator = ((DeviceAddPresenter) mPresenter).setWifiInfoToDevice(ssid, password, tokon, new ResultCallback<DeviceBean>(){
                    @Override
                    public void onSuccess(final DeviceBean device) {
                        Logger.e("startToConnect second step success deviceBean:"+device.devId , LogLevel.DEBUG);
                        Logger.e("startToConnect second step success mProductId:"+mProductId , LogLevel.DEBUG);
                        Logger.e("startToConnect second step success device.productId:"+device.productId , LogLevel.DEBUG);
                        // When a product id was chosen, only a device with that same product id
                        // counts as a success; any other device reported here is ignored and the
                        // activator keeps running. An empty id accepts any device.
                        if(!TextUtils.isEmpty(mProductId)){
                            if(mProductId.equals(device.productId)){
                                onConnectSuccess();
                                mTuyaActivator.stop();
                                mTuyaActivator.onDestroy();
                            }
                        }else {
                            onConnectSuccess();
                            mTuyaActivator.stop();
                            mTuyaActivator.onDestroy();
                        }
                    }
                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure in either step ends pairing at once, without waiting for the
                        // bar.
                        showConnectFailedDialog();
                    }
                });
            }
            @Override
            public void onFailed(String code, String msg) {
                showConnectFailedDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the token step never succeeded.
        if(mTuyaActivator!=null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
    }

    /**
     * 连接成功后的操作
     */
    private void onConnectSuccess(){
        // Speeds the bar up. From 40, the remaining 60 at 0.5 per 10 ms tick takes 120 ticks,
        // about 1.2 s, before the home screen opens.
        stepTime = 10;
        step = 0.5f;
        connectSuccess = true;
    }

    /**
     * 设置进度控件的进度，少于100%的时候进度会一直自动增加，到100%的时候就结束了
     */
    private void runProgress(){
        // Clamped so the bar never goes past 100, which is also the stop condition checked after
        // the delay.
        float targetProcess = progressView.getProgress() + step;
        if(targetProcess >= 100){
            targetProcess = 100;
        }
        progressView.setProgress(targetProcess);
        delay(stepTime, new Runnable() {
            @Override
            public void run() {
                // Checked after the delay, so a failure or timeout that happened during the wait
                // stops the loop before anything else is drawn.
                if(isConnectTimeout || connectFailed) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                if(progressView.getProgress() < 100) {
                    runProgress();
                }else {
                    // Reaching 100 without a success is treated as a timeout.
                    if(connectSuccess) {
                        startActivity(HomeActivity.class);
                        finish();
                    }else {
                        showConnectTimeout();
                    }
                }
            }
        });
    }

    /**
     * 配网失败，并停止进度
     */
    private void showConnectFailedDialog(){
        connectFailed = true;
        connectSuccess = false;
        if(mTuyaActivator!=null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
        // Passes the same Wi-Fi details and product id so the timeout screen can retry with them.
        DeviceAddTimeOutActivity.go(getActivity(),ssid,password,mProductId);
        finish();
    }

    /**
     * 配网超时，停止进度，配网超时
     */
    private void showConnectTimeout(){
        isConnectTimeout = true;
        connectSuccess = false;
        if(mTuyaActivator!=null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
        DeviceAddTimeOutActivity.go(getActivity(),ssid,password,mProductId);
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}

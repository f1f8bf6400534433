/*
 * Runs a firmware update for one device and shows its progress. The constructor creates an OTA
 * instance for the device id, initData registers this object as its listener, starts the update
 * and arms a one-minute timer, and onDestroy releases the instance. The callbacks, the timer and
 * the buttons share the isUpdating flag: success and failure clear it, and the timer reports
 * failure only while it is still set. Retry restarts the update, replaces the timer and resets the
 * views; cancel clears the flag and closes the screen.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.constant.ErrorCode;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

public class DeviceUpdateDialogImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements IOtaListener {

    private TextView contentTv;
    private TextView progressTv;
    private ProgressBar progressBar;
    private ProgressBar progressBarFailed;
    private TextView cancelTv;
    private TextView retryTv;
    private View midline;

    private Device device;
    private ITuyaOta iTuyaOta;
    /**
     * True from a start or retry until success, failure or cancel. The timer checks it so that it
     * reports no failure after the update has ended.
     */
    private boolean isUpdating = false;

    public DeviceUpdateDialogImpl(Activity activity, Device device) {
        super(activity, activity, false);

        this.device = device;
        iTuyaOta = TuyaHomeSdk.newOTAInstance(device.deviceId);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.device_update));

        contentTv = findViewById(R.id.contentTv);
        progressTv = findViewById(R.id.progressTv);
        progressBar = findViewById(R.id.progressBar);
        progressBarFailed = findViewById(R.id.progressBarFailed);
        cancelTv = findViewById(R.id.cancelTv);
        retryTv = findViewById(R.id.retryTv);
        midline = findViewById(R.id.midline);

        // The screen starts in the running layout, with only the normal bar and cancel shown; a
        // failure swaps in the failed bar and retry.
        retryTv.setVisibility(View.GONE);
        midline.setVisibility(View.GONE);
        progressBarFailed.setVisibility(View.GONE);

        // Both bars run from 0 to 100, so the percentage passed to onProgress can be set directly.
        progressBar.setMax(100);
        progressBarFailed.setMax(100);
    }

    @Override
    public void setListener() {
        cancelTv.setOnClickListener(this);
        retryTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        iTuyaOta.setOtaListener(this);
        iTuyaOta.startOta();
        isUpdating = true;
        delayTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iTuyaOta.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retryTv:
                isUpdating = true;
                iTuyaOta.startOta();
                // Removing pending delays before arming a new one keeps the old timer from failing
                // the retried run early. For example, a retry 50 s after the start would otherwise
                // fail at 60 s, only 10 s into the retry.
                removeAllDelay();
                delayTips();

                progressBarFailed.setProgress(0);
                progressBar.setProgress(0);
                progressBarFailed.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                contentTv.setText(getString(R.string.device_update_please_wait));

                retryTv.setVisibility(View.GONE);
                midline.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
                break;
            case R.id.cancelTv:
                // Clearing the flag first means a pending timer does not call onFailure on a
                // closing screen.
                isUpdating = false;
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(int otaType) {
        isUpdating = false;
        // The flag is cleared before the view work is posted to the UI thread, so a timer firing
        // in between does nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastTips(getString(R.string.device_update_success), true);
                finish();
            }
        });
    }

    @Override
    public void onFailure(int otaType, String code, String error) {
        isUpdating = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentTv.setText(getString(R.string.device_update_faile_retry));
                progressBar.setVisibility(View.GONE);
                progressBarFailed.setVisibility(View.VISIBLE);

                retryTv.setVisibility(View.VISIBLE);
                // The midline stays hidden, and with cancel gone, retry is the only button left.
                midline.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onProgress(int otaType, int progress) {
        // Only firmware progress moves the bars. The failed bar is kept at the same value, so a
        // failure shows how far the update reached.
        if (otaType == ErrorCode.OTA_TYPE_FIRMWARE) {
            progressBar.setProgress(progress);
            progressBarFailed.setProgress(progress);
        }
    }

    // Treats the update as failed if it has not finished within one minute
    private void delayTips() {
        delay(1*60*1000, new Runnable() {
            @Override
            public void run() {
                // Reuses the failure path, so a timeout shows the same retry layout as a reported
                // failure.
                if (isUpdating) {
                    onFailure(0, "", "");
                }
            }
        });
    }
}

/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): firmware info and upgrade of one device. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.Collections;
import java.util.List;

class TuyaOta implements ITuyaOta {
    private static final int STEP_MS = 500;
    private final String devId;
    private IOtaListener listener;

    TuyaOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        if (!Cloud.session(callback::onFailure)) return;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null) {
            Cloud.fail(callback::onFailure, Cloud.DEVICE_NOT_FOUND, "The device does not exist");
            return;
        }
        List<UpgradeInfoBean> list = Collections.singletonList(Cloud.otaInfo(d));
        Cloud.post(() -> callback.onSuccess(list));
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    /** Reports progress 0..100, then the device runs the new version. */
    @Override
    public void startOta() {
        Cloud.Err err = (code, msg) -> {
            if (listener != null) listener.onFailure(Cloud.MODULE_WIFI, code, msg);
        };
        if (!Cloud.session(err)) return;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null) {
            Cloud.fail(err, Cloud.DEVICE_NOT_FOUND, "The device does not exist");
            return;
        }
        Cloud.settle(d);
        if (!d.online) {
            Cloud.fail(err, Cloud.OFFLINE, "The device is offline");
        } else if (d.otaUntil == 0 && d.newest.equals(d.version)) {
            Cloud.fail(err, "NO_NEW_VERSION", "The firmware is up to date");
        } else {
            d.otaUntil = Cloud.now() + 6 * STEP_MS;
            Cloud.save();
            step(0);
        }
    }

    private void step(int progress) {
        // Progress is driven by a timer, with 0, 20 and so on up to 100 reported 500 ms apart, so
        // 100 comes about 3000 ms after startOta. The real Tuya SDK instead reports the progress
        // that the device sends while it upgrades.
        Cloud.timers.postDelayed(() -> {
            Cloud.Dev d = Cloud.find(devId);
            if (d == null) return;
            if (listener != null) listener.onProgress(Cloud.MODULE_WIFI, progress);
            if (progress < 100) {
                step(progress + 20);
            } else {
                Cloud.finishOta(d);
                if (listener != null) listener.onSuccess(Cloud.MODULE_WIFI);
            }
        }, STEP_MS);
    }

    /** Stops the reports; the device finishes a running upgrade. */
    @Override
    public void onDestroy() {
        listener = null;
    }
}

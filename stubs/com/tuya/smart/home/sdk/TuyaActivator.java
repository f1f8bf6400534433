/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): one EZ pairing run: waits for a diffuser in pairing mode on the same Wi-Fi. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

class TuyaActivator implements ITuyaActivator {
    final ActivatorBuilder builder;
    private final Runnable timeout = () -> {
        stop();
        error("TIMEOUT", "No device was found in time");
    };

    TuyaActivator(ActivatorBuilder builder) {
        this.builder = builder;
    }

    private void error(String code, String msg) {
        if (builder.listener != null) builder.listener.onError(code, msg);
    }

    @Override
    public void start() {
        long[] token = Cloud.tokens.get(builder.token);
        // Only EZ mode gets past this check, and any other model gets PARAM_ERROR "Unsupported
        // pairing mode"; the real SDK's activator also pairs in AP mode (TY_AP).
        String problem = token == null || token[1] < Cloud.now() ? "The pairing token is invalid or has expired"
                : builder.model != ActivatorModelEnum.TY_EZ ? "Unsupported pairing mode"
                : builder.ssid == null || builder.ssid.isEmpty() ? "Please enter the Wi-Fi name" : null;
        if (problem != null) {
            Cloud.post(() -> error(Cloud.PARAM, problem));
            return;
        }
        if (!Cloud.running.contains(this)) Cloud.running.add(this);
        Cloud.timers.removeCallbacks(timeout);
        Cloud.timers.postDelayed(timeout, builder.timeOut * 1000);
        Cloud.timers.post(Cloud::matchPairing);
    }

    /** The diffuser joins the token's home with its default data points. */
    void join(String productId) {
        stop();
        Cloud.Dev d = new Cloud.Dev();
        d.devId = "sd" + Cloud.newId() + Long.toHexString(Cloud.random.nextInt(0xfffff));
        d.productId = productId;
        d.name = "Aroma diffuser";
        d.homeId = Cloud.tokens.get(builder.token)[0];
        d.dps = Cloud.defaults(productId);
        Cloud.data.devices.add(d);
        Cloud.save();
        DeviceBean bean = Cloud.bean(d);
        if (builder.listener != null) builder.listener.onActiveSuccess(bean);
    }

    @Override
    public void stop() {
        Cloud.running.remove(this);
        Cloud.timers.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        stop();
    }
}

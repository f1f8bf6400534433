/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): pairing events */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartActivatorListener {
    void onError(String code, String msg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}

/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): pairing token answer */
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String code, String msg);
}

/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): firmware upgrade events */
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);
}

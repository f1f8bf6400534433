/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): firmware upgrade handle */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void onDestroy();
}

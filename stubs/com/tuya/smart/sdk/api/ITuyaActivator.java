/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): one pairing run */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}

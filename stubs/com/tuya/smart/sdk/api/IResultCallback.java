/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): result of a call without data */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}

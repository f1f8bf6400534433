/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): answer carrying data */
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String code, String msg);
}

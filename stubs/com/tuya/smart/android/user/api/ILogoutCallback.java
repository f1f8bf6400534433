/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): account answer without data */
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}

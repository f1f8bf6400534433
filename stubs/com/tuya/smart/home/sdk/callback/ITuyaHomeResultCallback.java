/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): home answer */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHomeResultCallback {
    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}

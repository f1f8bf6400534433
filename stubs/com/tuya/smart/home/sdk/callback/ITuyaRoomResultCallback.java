/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): room answer */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaRoomResultCallback {
    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}

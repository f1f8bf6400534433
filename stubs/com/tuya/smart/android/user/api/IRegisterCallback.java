/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): register answer */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}

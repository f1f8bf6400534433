/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): login answer */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}

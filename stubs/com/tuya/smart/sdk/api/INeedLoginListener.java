/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): told when the session is gone */
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}

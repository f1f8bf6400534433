/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): pairing tokens and EZ activators. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.UUID;

public class TuyaDeviceActivator {

    /** A token for one home, valid for 10 minutes. */
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        if (!Cloud.session(callback::onFailure)) return;
        if (Cloud.home(homeId) == null) {
            Cloud.fail(callback::onFailure, "HOME_NOT_FOUND", "This home does not exist");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Cloud.tokens.put(token, new long[]{homeId, Cloud.now() + 10 * 60000});
        Cloud.post(() -> callback.onSuccess(token));
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new TuyaActivator(builder);
    }
}

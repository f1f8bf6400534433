/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): a device as the cloud reports it. */
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String productId;
    public String name;
    public Map<String, Object> dps = new HashMap<>();
    private Boolean isOnline = Boolean.FALSE;

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean online) {
        isOnline = online;
    }

    /** The stand-in has no local network path: a device is reachable locally exactly when it is online. */
    public Boolean getIsLocalOnline() {
        return isOnline;
    }
}

/*
 * Holds one device's identity, online flags and data-point map, and keeps that map current. Which
 * key means what depends on productId, so dp keys are looked up through DeviceCommand with this
 * device's productId. synDpValue merges JSON into dps, and isOpenMist and getValue read from it.
 */
package com.syrerex.diffuser.UI.Home.AModel;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Device implements Serializable {


    public String productId;
    public String deviceId;
    public String deviceName;
    public boolean isOnline;
    public boolean isLocalOnline;
    public String roomId;
    public String roomName;


    /**
     * Keyed by dp id string. On the bean path this is the bean's own map object, so synDpValue
     * writes into that same map. With a null bean it stays null, and each reader below then ends
     * in its catch.
     */
    public Map<String, Object> dps;

    public Device(DeviceBean bean) {
        if (bean != null) {
            this.productId = bean.productId;
            this.deviceId = bean.devId;
            this.deviceName = bean.name;
            this.isOnline = bean.getIsOnline();
            this.isLocalOnline = bean.getIsLocalOnline();
            this.dps = bean.dps;

        }
    }

    /**
     * The fixed productId matches neither product case, so every dp lookup for this object takes
     * the default key.
     */
    public Device() {
        this.productId = "35345234";
        this.deviceId = "45624562";
        this.deviceName = "ddddddd";
        this.isOnline = false;
        this.isLocalOnline = false;

        this.dps = new HashMap<>();
    }

    /**
     * Reads the spray-switch dp, which is key "2" for product_id_019 and "1" otherwise. A missing
     * key returns false. A null or non-Boolean value, a null dps or a null productId throws inside
     * the try and also returns false.
     */
    public boolean isOpenMist() {
        try {
            if (dps.containsKey(DeviceCommand.getDpSwitchSpray(productId))) {
                return (Boolean) dps.get(DeviceCommand.getDpSwitchSpray(productId));
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies only the listed dp keys. For example, with product_id_019 the input {"2":true,"20":5}
     * stores "2"→true and ignores "20". Unparsable JSON or a null productId aborts the whole merge
     * in the outer catch, while a failing put skips only that key.
     */
    public void synDpValue(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            List<String> dpCodes = new ArrayList<>();
            dpCodes.add(DeviceCommand.getDpSwitchSpray(productId));
            dpCodes.add(DeviceCommand.getDpSprayMode(productId));
            dpCodes.add(DeviceCommand.getDpCountDown(productId));
            dpCodes.add(DeviceCommand.getDpCountDownLeft(productId));
            dpCodes.add(DeviceCommand.getDpSwitchLED(productId));
            dpCodes.add(DeviceCommand.getDpLEDWorkMode(productId));
            // Added by its fixed key rather than a product lookup, so "8" is copied for every
            // product.
            dpCodes.add(DeviceCommand.dps_8);
            dpCodes.add(DeviceCommand.getDpFault(productId));
            dpCodes.add(DeviceCommand.getDpSwitch(productId));
            // For product_id_019 this adds null, because that product has no concentration dp.
            dpCodes.add(DeviceCommand.getDpConcentration(productId));

            // copy every known dp present in the JSON into the local dp map
            for (String code : dpCodes) {
                if (jsonObject.has(code)) {
                    try {
                        dps.put(code, jsonObject.get(code));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Returns null both for an absent key and when dps is null.
     */
    public Object getValue(String key) {
        try {
            return dps.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

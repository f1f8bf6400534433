/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): test-only calls that play the world outside
   the app (mail/SMS inbox, the diffusers themselves, other phones, the vendor). Not part of the real SDK. */
package com.tuya.smart.home.sdk;

import java.util.Collections;

public final class StandInWorld {

    private StandInWorld() {
    }

    /** The last verification code "sent" to this phone number or e-mail address, or null. */
    public static String lastCode(String account) {
        Cloud.Code last = null;
        for (Cloud.Code c : Cloud.data.codes.values())
            if (c.account.equalsIgnoreCase(account) && (last == null || c.sent >= last.sent)) last = c;
        return last == null ? null : last.code;
    }

    /** A diffuser of this product is put in pairing mode; it joins an EZ run on this Wi-Fi (null: any name/password). */
    public static void pairingMode(String productId, String ssid, String password) {
        Cloud.pairing.add(new String[]{productId, ssid, password});
        Cloud.timers.postDelayed(Cloud::matchPairing, 1000);
    }

    /** Id of the device that joined most recently, or null. */
    public static String lastDeviceId() {
        return Cloud.data.devices.isEmpty() ? null : Cloud.data.devices.get(Cloud.data.devices.size() - 1).devId;
    }

    /** The device loses or regains its connection. */
    public static void setOnline(String devId, boolean online) {
        Cloud.Dev d = Cloud.find(devId);
        d.online = online;
        Cloud.save();
        Cloud.event(devId, l -> l.onStatusChanged(devId, online));
    }

    /** The device reports a fault code on its fault point (0 clears it). */
    public static void reportFault(String devId, int fault) {
        Cloud.Dev d = Cloud.find(devId);
        String dp = Cloud.dp(d, Cloud.FAULT);
        d.dps.put(dp, fault);
        Cloud.save();
        Cloud.dpUpdate(devId, Collections.singletonMap(dp, fault));
    }

    /** The device is removed from another phone. */
    public static void removeElsewhere(String devId) {
        Cloud.data.devices.remove(Cloud.find(devId));
        Cloud.save();
        Cloud.event(devId, l -> l.onRemoved(devId));
    }

    /** The vendor publishes newer firmware for the device (forced: upgradeType 2, else 0). */
    public static void newFirmware(String devId, String version, boolean forced) {
        Cloud.Dev d = Cloud.find(devId);
        d.newest = version;
        d.upgradeType = forced ? 2 : 0;
        Cloud.save();
    }

    /** The cloud ends the session; the next call that needs it fails and asks for a new login. */
    public static void endSession() {
        Cloud.data.session = null;
        Cloud.save();
    }
}

/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): entry point. The simulated cloud is in Cloud,
   the test-only calls that play the world outside the app are in StandInWorld. */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;

public class TuyaHomeSdk {
    private static final TuyaUser USER = new TuyaUser();
    private static final TuyaHomeManager HOME_MANAGER = new TuyaHomeManager();
    private static final TuyaDeviceActivator ACTIVATOR = new TuyaDeviceActivator();
    private static final TuyaSmartRequest REQUEST = new TuyaSmartRequest();

    /** Loads the cloud from the app's private storage; pending work of an earlier run is dropped. */
    public static void init(Application application) {
        // Unlike the real SDK, whose init reads the app key and secret from the app's manifest and
        // connects to the cloud, this stub checks no credentials and only loads the simulated
        // cloud kept in local preferences.
        Cloud.init(application);
    }

    /** The stand-in logs nothing. */
    public static void setDebugMode(boolean debug) {
    }

    /** Drops timers (pairing, upgrade reports) and device listeners; session and data stay. */
    public static void onDestroy() {
        Cloud.handles.clear();
        Cloud.running.clear();
        if (Cloud.timers != null) Cloud.timers.removeCallbacksAndMessages(null);
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        Cloud.needLogin = listener;
    }

    public static TuyaUser getUserInstance() {
        return USER;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new TuyaOta(devId);
    }

    public static TuyaDeviceActivator getActivatorInstance() {
        return ACTIVATOR;
    }

    public static TuyaSmartRequest getRequestInstance() {
        return REQUEST;
    }
}

/*
 * Answers two Wi-Fi questions used in pairing: whether the connection info may be read, and
 * whether the link is on the 5 GHz band.
 */
package com.android.commonbase.Utils.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Wi-Fi facts for device pairing.
 */
public class WifiUtil {

    /**
     * From API 27 the SSID needs a location permission (fine from API 29), and from API 28
     * location must be on.
     */
    public static boolean canReadWifiInfo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return true;
        boolean granted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // Traced: on API 28 with only coarse permission, the method goes on to the location check;
        // on API 29 with only coarse permission, it gives false. isLocationEnabled exists only
        // from API 28, and this order reaches it only there.
        if (!granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return granted;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public static boolean is5GHz(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // The frequency is in MHz: 5180 is 5 GHz and gives true, while 2437 is 2.4 GHz and gives
        // false.
        return info != null && info.getFrequency() >= 4900 && info.getFrequency() <= 5900;
    }
}

/*
 * Robolectric tests for adding a diffuser: they walk from Home through the device chooser and the
 * guide to the Wi-Fi screen, then on to the connect screen. The phone's Wi-Fi is set through the
 * WifiManager shadow followed by a network-state broadcast, and the location permission request is
 * answered by hand. On the connect screen, advancing looper time drives the progress ring and the
 * timeout, and StandInWorld.pairingMode, called with a product id and network, decides whether
 * pairing succeeds.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Home.DeviceAddConnectActivity;
import com.syrerex.diffuser.UI.Home.DeviceAddSetWifiActivity;
import com.syrerex.diffuser.UI.Home.DeviceAddSetWifiInfoActivity;
import com.syrerex.diffuser.UI.Home.DeviceAddTimeOutActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.View.CircleProgressView;
import com.tuya.smart.home.sdk.StandInWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {

    /** The phone is on this Wi-Fi (SSID as the platform gives it, quoted) at this frequency. */
    private static void wifi(String ssid, int mhz) {
        // WifiInfo has no public constructor, so the shadow builds one. The SSID is given quoted,
        // as the platform reports it; the tests expect the screen to show it without the quotes.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(mhz);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Changing the shadow alone sends no event; the broadcast lets screens that listen for
        // network changes read the connection again.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Jobs.idle();
    }

    /** The user answers the location permission request the screen made. */
    private static void answer(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Fails unless fine location, and nothing else, was requested.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, r.requestedPermissions);
        // The permission request started the system's screen; popping it here stops Jobs.next from
        // taking it as the next app screen.
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // Granting before the callback makes any later permission check agree with the result
        // passed below; a denial leaves the permission ungranted.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Jobs.idle();
    }

    /** Signed in on the 2.4 GHz "HomeWifi": Home, add, the tile, the guide, to the Wi-Fi screen, location allowed. */
    private static Activity wifiScreen(int tile) {
        Jobs.signedIn("pair@example.com", "secret12");
        // 2437 MHz is in the 2.4 GHz band; the 5180 MHz case in the last test shows that 5 GHz
        // networks are not filled in.
        wifi("\"HomeWifi\"", 2437);
        Activity home = Jobs.start(HomeActivity.class, null);
        Jobs.tap(home, R.id.addDeviceBtn);
        Activity choose = Jobs.next(home);
        Jobs.tap(choose, tile);
        Activity guide = Jobs.next(choose);
        TextView hint = guide.findViewById(R.id.text_hint);
        assertEquals(2, ((Spanned) hint.getText()).getSpans(0, hint.length(), ImageSpan.class).length);
        assertEquals("Power the device on, then press and hold \u00A0 and \u00A0 together until the light flashes quickly.", hint.getText().toString());
        Jobs.tap(guide, R.id.comfirmBtn);
        Activity w = Jobs.next(guide);
        assertTrue(w instanceof DeviceAddSetWifiActivity);
        // Location is allowed here, so the screen can read the Wi-Fi name.
        answer(w, true);
        return w;
    }

    /** From the Wi-Fi screen with the password typed, confirm opens the connect screen. */
    private static Activity connect(int tile) {
        Activity w = wifiScreen(tile);
        // The quotes set in wifi() have been stripped.
        assertEquals("HomeWifi", text(w, R.id.wifiNameEt));
        Jobs.type(w, R.id.wifiPasswordEt, "secret12");
        Jobs.tap(w, R.id.comfirmBtn);
        Activity c = Jobs.next(w);
        assertTrue(c instanceof DeviceAddConnectActivity);
        return c;
    }

    /**
     * The connect screen's ring progress; the first test shows it is full at 100.
     */
    private static float ring(Activity connect) {
        return ((CircleProgressView) connect.findViewById(R.id.progressView)).getProgress();
    }

    @Test
    public void aDiffuserInPairingModeJoinsTheHomeAndShowsOnHome() {
        Activity c = connect(R.id.device_019_layout);
        Jobs.idleFor(2000);
        // After 2 s the ring stands between 1 and 3, so it fills gradually on a timer while no
        // device has joined.
        assertTrue(ring(c) > 1 && ring(c) < 3);
        // Only now does a device of the chosen product appear, on the same network and with the
        // same password that were typed.
        StandInWorld.pairingMode(Jobs.P019, "HomeWifi", "secret12");
        Jobs.idleFor(5000);
        // On success the ring jumps to exactly 100 (delta 0) before the screen finishes and opens
        // Home.
        assertEquals(100, ring(c), 0);
        assertTrue(c.isFinishing());
        Activity home = Jobs.next(c);
        assertTrue(home instanceof HomeActivity);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Home now lists one device and shows its data view.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dataView).getVisibility());
    }

    @Test
    public void withoutTheChosenDiffuserTheTimeOutScreenRetriesWithTheSameWifi() {
        // none: the pairing run ends in error (120 s), before the ring is full
        Activity c = connect(R.id.device_007_layout);
        // 121 s is one second past the activator's 120 s timeout.
        Jobs.idleFor(121000);
        assertTrue(c.isFinishing() && ring(c) < 100);
        Activity out = Jobs.next(c);
        assertTrue(out instanceof DeviceAddTimeOutActivity);
        Jobs.tap(out, R.id.btn_retry);
        assertTrue(out.isFinishing());
        // only one of another product: it is ignored and the ring runs out
        c = Jobs.next(out);
        // A P019 device appears while the 007 tile was chosen; the screen must not accept it.
        StandInWorld.pairingMode(Jobs.P019, "HomeWifi", "secret12");
        // At 124 s, past the 120 s activator timeout, the screen is still open, so its own timer
        // runs longer; 2 s later, at 126 s in total, it has given up.
        Jobs.idleFor(124000);
        assertFalse(c.isFinishing());
        Jobs.idleFor(2000);
        out = Jobs.next(c);
        assertTrue(out instanceof DeviceAddTimeOutActivity);
        Jobs.tap(out, R.id.btn_retry);
        c = Jobs.next(out);
        // On the third try the matching product joins within 5 s.
        StandInWorld.pairingMode(Jobs.P007, "HomeWifi", "secret12");
        Jobs.idleFor(5000);
        assertTrue(Jobs.next(c) instanceof HomeActivity);
    }

    @Test
    public void leavingTheConnectScreenStopsThePairing() {
        Activity w = wifiScreen(R.id.device_019_layout);
        Jobs.type(w, R.id.wifiPasswordEt, "secret12");
        Jobs.tap(w, R.id.comfirmBtn);
        // Built directly rather than through Jobs.next, so the test keeps the controller it needs
        // to drive pause, stop and destroy.
        ActivityController<DeviceAddConnectActivity> c = Robolectric.buildActivity(DeviceAddConnectActivity.class, shadowOf(w).getNextStartedActivity()).setup();
        Jobs.idleFor(1000);
        // Destroying the connect screen must stop the activator, so the device that appears
        // afterwards is never paired and lastDeviceId stays null.
        c.pause().stop().destroy();
        StandInWorld.pairingMode(Jobs.P019, null, null);
        Jobs.idleFor(3000);
        assertNull(StandInWorld.lastDeviceId());
    }

    @Test
    public void theWifiNameIsReadWithLocationOnlyAndNotFor5GHz() {
        Jobs.signedIn("pair@example.com", "secret12");
        // 5180 MHz is a 5 GHz channel.
        wifi("\"Office5G\"", 5180);
        // Started directly with the P007 extra, skipping Home and the guide.
        Activity w = Jobs.start(DeviceAddSetWifiActivity.class, new Intent().putExtra(DeviceAddSetWifiActivity.EXTRA_DATA, Jobs.P007));
        // With location denied, later network changes leave the name empty.
        answer(w, false);
        wifi("\"HomeWifi\"", 2437);
        assertEquals("", text(w, R.id.wifiNameEt));
        wifi("\"Office5G\"", 5180);
        // Allowing location while on 5 GHz still leaves the name empty and adds a tip view.
        answer(w, true);
        assertEquals("", text(w, R.id.wifiNameEt));
        ViewGroup decor = (ViewGroup) w.getWindow().getDecorView();
        // The tip is expected as the decor view's last child, so it has to be added on top of the
        // window.
        assertEquals(w.getString(R.string.device_wifi_tip), ((TextView) decor.getChildAt(decor.getChildCount() - 1)).getText().toString());
        wifi("\"HomeWifi\"", 2437);
        assertEquals("HomeWifi", text(w, R.id.wifiNameEt));
        // The platform's unknown-SSID placeholder does not overwrite a name that is already known.
        wifi("<unknown ssid>", 2437);
        assertEquals("HomeWifi", text(w, R.id.wifiNameEt));
    }

    @Test
    public void confirmNeedsBothFieldsAndThePasswordHasEyeClearAndHelp() {
        Activity w = wifiScreen(R.id.device_007_layout);
        EditText pw = w.findViewById(R.id.wifiPasswordEt);
        View ok = w.findViewById(R.id.comfirmBtn), eye = w.findViewById(R.id.passwordEyeIv);
        // Confirm starts disabled because the name is filled but the password is empty.
        assertFalse(ok.isEnabled());
        // A password made only of spaces does not count.
        Jobs.type(w, R.id.wifiPasswordEt, "  ");
        assertFalse(ok.isEnabled());
        Jobs.type(w, R.id.wifiPasswordEt, "secret12");
        assertTrue(ok.isEnabled());
        assertEquals(View.VISIBLE, eye.getVisibility());
        Jobs.tap(w, R.id.passwordEyeIv);
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        Jobs.tap(w, R.id.passwordEyeIv);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // imLoginNumberDel clears the Wi-Fi name field, which disables confirm again.
        Jobs.tap(w, R.id.imLoginNumberDel);
        assertEquals("", text(w, R.id.wifiNameEt));
        assertFalse(ok.isEnabled());
        Jobs.type(w, R.id.wifiNameEt, "HomeWifi");
        Jobs.tap(w, R.id.passwordDelIv);
        assertEquals("", pw.getText().toString());
        assertFalse(ok.isEnabled());
        // Emptying the password hides the eye as INVISIBLE rather than GONE, so it keeps its
        // layout space.
        assertEquals(View.INVISIBLE, eye.getVisibility());
        TextView hint = w.findViewById(R.id.text_hint);
        ClickableSpan[] link = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        // Waits out the fast-tap window, as Jobs.tap does, before the link's click.
        Jobs.idleFor(1000);
        // The span's onClick is called directly, because performClick on the TextView would not
        // reach a span.
        link[0].onClick(hint);
        assertEquals(DeviceAddSetWifiInfoActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }
}

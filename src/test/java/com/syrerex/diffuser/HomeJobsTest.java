package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.img;
import static com.syrerex.diffuser.Jobs.shows;
import static com.syrerex.diffuser.Jobs.said;
import static com.syrerex.diffuser.Jobs.text;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.DeviceDetailActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Text the tests look for when a home query fails because the session has ended.
     */
    private static final String EXPIRED = "Your session has expired, please log in again";

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static View card(Activity a, int i) {
        // Throws if the row at position i has not been laid out yet.
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View v, int id) {
        // Waiting a second before the click gives the row time to bind; idling after lets the
        // click's work finish.
        Jobs.idleFor(1000);
        v.findViewById(id).performClick();
        Jobs.idle();
    }

    private static int fault(Activity a, int i) {
        // Returns the raw visibility: the 007 card hides the icon with INVISIBLE, not GONE.
        return card(a, i).findViewById(R.id.iv_fault_hint).getVisibility();
    }

    private static Object mist() {
        // Reads data point 1 of the first device in the home, which the card switch sets true for
        // mist on.
        return Jobs.home().getDeviceList().get(0).dps.get("1");
    }

    /**
     * Network info saved when the network is turned off, so it can be put back; network(on) must
     * come after a network(off) or it restores null.
     */
    private static NetworkInfo wifi;

    private static void network(Activity a, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the off call saves the current info, so an off, on pair restores what was active
        // before.
        if (!on) wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
        // The broadcast lets Home's connectivity receiver react at once, which the mere state
        // change would not do.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.idle();
    }

    private static void putInRoom(String devId, String name) {
        TuyaHomeSdk.newHomeInstance(Jobs.home().getHomeId()).addRoom(name, new ITuyaRoomResultCallback() {
            public void onSuccess(RoomBean room) {
                // The device is added only once the room exists, inside its success callback;
                // errors are ignored.
                TuyaHomeSdk.newRoomInstance(room.getRoomId()).addDevice(devId, Jobs.ok());
            }

            public void onError(String code, String error) {}
        });
        // Idling lets both asynchronous calls complete before the test goes on.
        Jobs.idle();
    }

    @Test
    public void afterLoginHomeShowsMyDevicesLiveWithTheGuideOnce() {
        Jobs.signedIn("ann@example.com", "secret12");
        TuyaHomeSdk.getUserInstance().reRickName("Ann", new IReNickNameCallback() {
            public void onSuccess() {}

            public void onError(String code, String error) {}
        });
        String id = Jobs.diffuser(Jobs.P007);
        putInRoom(id, "Kitchen");
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        Jobs.type(login, R.id.etLoginNumber, "ann@example.com");
        Jobs.type(login, R.id.etLoginPassword, "secret12");
        Jobs.tap(login, R.id.btnLogin);
        Activity home = Jobs.next(login);
        assertTrue(home instanceof HomeActivity && login.isFinishing());
        // Pausing login mirrors it leaving the screen after it finishes.
        getInstrumentation().callActivityOnPause(login); // gone from the screen

        // The welcome text puts the nickname in front, while an account without one shows only the
        // welcome text.
        assertEquals("Ann, " + home.getString(R.string.home_welcome), text(home.getWindow().getDecorView(), R.id.wellcomeNameTv));
        assertEquals(View.GONE, home.findViewById(R.id.noDataView).getVisibility());
        View c = card(home, 0);
        assertEquals(Jobs.home().getDeviceList().get(0).name, text(c, R.id.nameTv));
        assertEquals("Kitchen", text(c, R.id.roomTv));
        assertEquals(home.getString(R.string.device_online), text(c, R.id.statusTv));
        assertEquals(R.mipmap.img_xiangxunji_big, img(c, R.id.icon_xiangxunji));
        assertEquals(R.mipmap.home_icon_switch_off, img(c, R.id.checkImg));
        Jobs.idleFor(1000);
        // The guide appears after a short delay and the skip button hides it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.guide_layout).getVisibility());
        Jobs.tap(home, R.id.btn_skip);
        assertEquals(View.GONE, home.findViewById(R.id.guide_layout).getVisibility());
        // Data point 1 set from another phone turns the card switch on without a tap.
        TuyaHomeSdk.newDeviceInstance(id).publishDps("{\"1\":true}", Jobs.ok()); // from another phone
        Jobs.idle();
        assertEquals(R.mipmap.home_icon_switch_on, img(card(home, 0), R.id.checkImg));
        StandInWorld.setOnline(id, false);
        Jobs.idle();
        c = card(home, 0);
        // An offline device shows the offline status and the switch as off, whatever its last mist
        // state.
        assertEquals(home.getString(R.string.device_offline), text(c, R.id.statusTv));
        assertEquals(R.mipmap.home_icon_switch_off, img(c, R.id.checkImg));

        // a diffuser joins meanwhile; the list reloads when the network comes back
        Jobs.diffuser(Jobs.P019);
        assertEquals(1, list(home).getAdapter().getItemCount());
        network(home, false);
        assertEquals(1, list(home).getAdapter().getItemCount());
        network(home, true);
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals(R.mipmap.img_diffuser_big, img(card(home, 1), R.id.icon_xiangxunji));
        Activity again = Jobs.start(HomeActivity.class, null);
        Jobs.idleFor(2000);
        // A second Home has no guide view at all, since it was already shown once.
        assertNull(again.findViewById(R.id.guide_layout));

        // With the session ended the reload fails, and Home then shows the empty view instead of
        // the old list.
        StandInWorld.endSession(); // the list can't load now: no list is shown as current
        Jobs.back(again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.noDataView).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.dataView).getVisibility());
    }

    @Test
    public void aNewAccountGetsAnEmptyHomeThatIsKeptForLater() {
        Jobs.signedIn("bob@example.com", "secret12");
        Activity home = Jobs.start(HomeActivity.class, null);
        // A new account has no devices, so the empty view shows and the welcome text has no name.
        assertEquals(View.VISIBLE, home.findViewById(R.id.noDataView).getVisibility());
        assertEquals(home.getString(R.string.home_welcome), text(home.getWindow().getDecorView(), R.id.wellcomeNameTv));
        // one home, which the open screen's cards read rooms from
        assertEquals(1, Jobs.homes().size());
        putInRoom(Jobs.diffuser(Jobs.P007), "Attic");
        Jobs.back(home);
        assertEquals("Attic", text(card(home, 0), R.id.roomTv));
        // the home is kept: with the session gone, no home query fails on the next screen
        StandInWorld.endSession();
        Activity again = Jobs.start(HomeActivity.class, null);
        assertFalse(shows(again.getWindow().getDecorView(), EXPIRED));

        // with nothing kept, the failed query is shown
        Jobs.signedIn("cy@example.com", "secret12");
        StandInWorld.endSession();
        Activity third = Jobs.start(HomeActivity.class, null);
        assertTrue(shows(third.getWindow().getDecorView(), EXPIRED));
    }

    @Test
    public void theCardSwitchTurnsMistOnAndOffWhenReachable() {
        Jobs.signedIn("ann@example.com", "secret12");
        String id = Jobs.diffuser(Jobs.P007), gone = Jobs.diffuser(Jobs.P019), away = Jobs.diffuser(Jobs.P019);
        Activity home = Jobs.start(HomeActivity.class, null);
        // The first tap on the switch turns mist on, data point 1 true, and the second tap turns
        // it off again.
        tap(card(home, 0), R.id.checkImg);
        assertEquals(R.mipmap.home_icon_switch_on, img(card(home, 0), R.id.checkImg));
        assertEquals(true, mist());
        tap(card(home, 0), R.id.checkImg);
        assertEquals(R.mipmap.home_icon_switch_off, img(card(home, 0), R.id.checkImg));

        network(home, false);
        // Without a network the tap shows the no-network message and the mist stays off.
        tap(card(home, 0), R.id.checkImg);
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(R.string.common_no_network)));
        assertEquals(false, mist());
        network(home, true);

        StandInWorld.setOnline(id, false);
        Jobs.idle();
        // An offline device refuses the tap with the offline tip.
        tap(card(home, 0), R.id.checkImg);
        assertTrue(said(home, R.string.device_offline_tip));
        assertEquals(false, mist());

        // removed from the cloud without word: the switch finds out; removed elsewhere: the device tells
        TuyaHomeSdk.newDeviceInstance(gone).removeDevice(Jobs.ok());
        Jobs.idle();
        tap(card(home, 1), R.id.checkImg);
        assertTrue(said(home, R.string.device_has_removed));
        assertEquals(2, list(home).getAdapter().getItemCount());
        // Removal elsewhere arrives as a device message, so its card goes without any tap.
        StandInWorld.removeElsewhere(away);
        Jobs.idle();
        assertEquals(1, list(home).getAdapter().getItemCount());
    }

    @Test
    public void aFaultShowsOnlyOnThe007CardAndTellsWhatToDo() {
        Jobs.signedIn("ann@example.com", "secret12");
        String id = Jobs.diffuser(Jobs.P007), other = Jobs.diffuser(Jobs.P019);
        Activity home = Jobs.start(HomeActivity.class, null);
        // Only the 007 card shows a fault icon: fault 1 reaches both devices but the 019 card's
        // icon stays invisible.
        assertEquals(View.INVISIBLE, fault(home, 0));
        StandInWorld.reportFault(id, 1);
        StandInWorld.reportFault(other, 1);
        Jobs.idle();
        assertEquals(View.INVISIBLE, fault(home, 1));
        // Tapping the icon explains the fault: 1 says there is no water, 3 says to check the tank.
        tap(card(home, 0), R.id.iv_fault_hint);
        assertTrue(said(home, R.string.fault_no_water));
        StandInWorld.reportFault(id, 3);
        Jobs.idle();
        tap(card(home, 0), R.id.iv_fault_hint);
        assertTrue(said(home, R.string.fault_chk_tank));
        StandInWorld.reportFault(id, 2);
        Jobs.idle();
        // Fault 2 does not show on the card, so the icon is hidden again.
        assertEquals(View.INVISIBLE, fault(home, 0));
    }

    @Test
    public void aDiffuserOpensItsScreenAndAnUnknownDeviceCanOnlyBeRemoved() {
        Jobs.signedIn("ann@example.com", "secret12");
        // Product ids the app does not know give cards that can only be removed.
        String id = Jobs.diffuser(Jobs.P019), lost = Jobs.diffuser("otherproduct1"), odd = Jobs.diffuser("otherproduct2");
        Activity home = Jobs.start(HomeActivity.class, null);
        Jobs.idleFor(2000);
        card(home, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the device as a serializable extra named device.
        assertEquals(id, ((Device) open.getSerializableExtra("device")).deviceId);

        // This device is removed from the cloud first, so deleting it from its card must fail.
        TuyaHomeSdk.newDeviceInstance(lost).removeDevice(Jobs.ok());
        Jobs.idleFor(2000);
        card(home, 1).performClick();
        Jobs.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(shows(d.getWindow().getDecorView(), home.getString(R.string.home_device_delete_tip)));
        // The delete dialog ignores the back key and stays open.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        tap(d.getWindow().getDecorView(), R.id.btn_dialog_finish);
        assertTrue(said(home, R.string.home_device_delete_retry));
        // The failed delete asks the user to retry and keeps all three cards.
        assertEquals(3, list(home).getAdapter().getItemCount());

        Jobs.idleFor(2000);
        card(home, 2).performClick();
        Jobs.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_finish);
        // A delete that works drops the card, and the cloud then lists only the 019 diffuser,
        // since the lost device was gone before.
        assertTrue(said(home, R.string.home_device_delete_success));
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals(1, Jobs.home().getDeviceList().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws InterruptedException {
        Jobs.signedIn("ann@example.com", "secret12");
        Activity home = Jobs.start(HomeActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        // The first back press only shows the exit toast.
        assertEquals(home.getString(R.string.common_system_exit), ShadowToast.getTextOfLatestToast());
        // The two-second window is measured on the real clock, so the test has to sleep; idling
        // the looper would not move it.
        Thread.sleep(2100); // the window is on the wall clock
        home.dispatchKeyEvent(back);
        // A press after the window counts as a new first press and does not leave; the press right
        // after it does.
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}

/*
 * Checks the device settings screens reached from Home's card menu: renaming the diffuser and its
 * light, choosing a room, deleting, firmware updates and how these react when the diffuser is
 * offline or removed elsewhere. setUp signs in and pairs one 007 diffuser before each test, and
 * settings opens its settings screen from Home. Each sub screen is reached through Jobs.next from
 * the screen that started it, and back returns to a screen so it reloads what the sub screen
 * changed. Short tips appear as dialogs rather than toasts, which tip reads and clears.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.back;
import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Home.DeviceDetailActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageJobsTest {
    private String dev;

    @Before
    public void setUp() {
        Jobs.signedIn("ann@example.com", "secret12");
        dev = Jobs.diffuser(Jobs.P007);
    }

    /** Home, then the card's more icon: the device settings screen. */
    private static Activity settings() {
        Activity home = Jobs.start(HomeActivity.class, null);
        // The more icon on the first card opens that device's settings, and Jobs.next gives the
        // screen Home started.
        Jobs.tap(home, R.id.moreIv);
        return Jobs.next(home);
    }

    /** The text of the last short tip shown, which is then cleared. */
    private static String tip() {
        // Throws if no dialog has been shown since the last reset, so a test that expects a tip
        // but gets none fails here.
        String s = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_tv)).getText().toString();
        // The reset keeps a later tip call from reading this same dialog again.
        ShadowDialog.reset();
        return s;
    }

    private static int shown(Activity a, int id) {
        // Returns the raw visibility value, so tests can tell VISIBLE from GONE, unlike the true
        // or false shown of the other tests.
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void renameDeviceAndLightAndPutItInARoom() {
        // A room must exist before the room picker has a row to choose; an error fails the test at
        // once.
        TuyaHomeSdk.newHomeInstance(Jobs.home().getHomeId()).addRoom("Bedroom", new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        Activity set = settings();
        // A newly paired diffuser starts with the default name and firmware version 1.0.0.
        assertEquals("Aroma diffuser", text(set, R.id.deviceNameTv));
        assertEquals("1.0.0", text(set, R.id.updateVersionTv));
        Jobs.tap(set, R.id.deviceNameView);
        Activity name = Jobs.next(set);
        assertEquals("Aroma diffuser", text(name, R.id.et_nickname));
        Jobs.type(name, R.id.et_nickname, "Desk");
        // Saving on the title button closes the rename screen when it succeeds.
        Jobs.tap(name, R.id.tv_title_right);
        assertTrue(name.isFinishing());
        Jobs.tap(set, R.id.lightNameView);
        Activity light = Jobs.next(set);
        Jobs.type(light, R.id.et_nickname, "Glow");
        Jobs.tap(light, R.id.tv_title_right);
        assertTrue(light.isFinishing());
        Jobs.tap(set, R.id.locationView);
        Activity rooms = Jobs.next(set);
        assertEquals(rooms.getString(R.string.device_room), text(rooms, android.R.id.title));
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        Jobs.tap(rooms, R.id.tv_title_right);
        assertTrue(rooms.isFinishing());
        // Coming back to settings makes it reload, so all three changes are read from the device
        // afterwards.
        back(set);
        assertEquals("Desk", text(set, R.id.deviceNameTv));
        assertEquals("Glow", text(set, R.id.lightNameTv));
        assertEquals("Bedroom", text(set, R.id.deviceRoomTv));
    }

    @Test
    public void deleteAfterConfirmingClosesTheDetailScreen() {
        Activity home = Jobs.start(HomeActivity.class, null);
        // Home is given time to load its list before the first card is tapped.
        Jobs.idleFor(2100);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity detail = Jobs.next(home);
        assertTrue(detail instanceof DeviceDetailActivity);
        Jobs.tap(detail, R.id.ll_title_right);
        Activity set = Jobs.next(detail);
        Jobs.tap(set, R.id.deleteDeviceTv);
        // Delete runs only after the confirm dialog's right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        Jobs.idle();
        assertTrue(set.isFinishing());
        // Settings finishes with RESULT_OK, and lastDeviceId then reports no device left.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(StandInWorld.lastDeviceId());
        // Robolectric does not pass the result back by itself, so it is handed to the detail
        // screen by hand, which then closes too.
        shadowOf(detail).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aDeviceRemovedElsewhereSendsItsScreensHome() {
        Activity set = settings();
        Jobs.tap(set, R.id.deviceNameView);
        Activity name = Jobs.next(set);
        // Every screen still open for the device sends the user to Home when it is removed
        // elsewhere.
        StandInWorld.removeElsewhere(dev);
        Jobs.idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        // A save tried after the removal also goes to Home and closes the rename screen.
        Jobs.type(name, R.id.et_nickname, "Desk");
        Jobs.tap(name, R.id.tv_title_right);
        assertEquals(HomeActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        assertTrue(name.isFinishing());
    }

    @Test
    public void anOfflineDiffuserIsNotRenamedOrUpdated() {
        StandInWorld.newFirmware(dev, "1.1.0", false);
        // Offline, the rename screen refuses to save and stays open, and the update screen refuses
        // to start; both give the offline tip.
        StandInWorld.setOnline(dev, false);
        Activity set = settings();
        Jobs.tap(set, R.id.deviceNameView);
        Activity name = Jobs.next(set);
        Jobs.type(name, R.id.et_nickname, "Desk");
        Jobs.tap(name, R.id.tv_title_right);
        assertFalse(name.isFinishing());
        assertEquals(name.getString(R.string.device_offline_tip), tip());
        Jobs.tap(set, R.id.updateView);
        Activity update = Jobs.next(set);
        Jobs.tap(update, R.id.updateNowBtn);
        assertEquals(update.getString(R.string.device_offline_tip), tip());
    }

    @Test
    public void updateTheFirmware() {
        StandInWorld.newFirmware(dev, "1.1.0", false);
        Activity set = settings();
        // The red dot on the settings row marks that a newer firmware is waiting.
        assertEquals(View.VISIBLE, shown(set, R.id.updatePoint));
        Jobs.tap(set, R.id.updateView);
        Activity update = Jobs.next(set);
        assertEquals(update.getString(R.string.device_update_find_new, "1.1.0"), text(update, R.id.newVersionTv));
        Jobs.tap(update, R.id.updateNowBtn);
        // Update now opens a progress screen; a second later the bar has moved above zero.
        Activity dialog = Jobs.next(update);
        Jobs.idleFor(1000);
        assertEquals(update.getString(R.string.device_update_please_wait), text(dialog, R.id.contentTv));
        assertTrue(((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress() > 0);
        // Back on the update screen while it runs, the button is disabled and shows the updating
        // text.
        back(update);
        assertFalse(update.findViewById(R.id.updateNowBtn).isEnabled());
        assertEquals(update.getString(R.string.device_updateing), text(update, R.id.updateNowBtn));
        // Three more seconds let the update finish, which closes the progress screen; the update
        // screen then reports the current version as newest and hides its button.
        Jobs.idleFor(3000);
        assertTrue(dialog.isFinishing());
        back(update);
        assertEquals(update.getString(R.string.device_update_current_isnew), text(update, R.id.newVersionTv));
        assertEquals(View.GONE, shown(update, R.id.updateNowBtn));
        // A later firmware turns the button back on, which back reads when the screen reloads.
        StandInWorld.newFirmware(dev, "1.2.0", false);
        back(update);
        assertTrue(update.findViewById(R.id.updateNowBtn).isEnabled());
        assertEquals(update.getString(R.string.device_update_update_now), text(update, R.id.updateNowBtn));
    }

    @Test
    public void aFailedUpdateRetriesWithAFreshMinute() {
        StandInWorld.newFirmware(dev, "1.1.0", false);
        Activity set = settings();
        Jobs.tap(set, R.id.updateView);
        Activity update = Jobs.next(set);
        Jobs.idleFor(1000);
        // Going offline just before the tap makes the first attempt fail, which shows the retry
        // text on the progress screen.
        StandInWorld.setOnline(dev, false); // as the user taps
        update.findViewById(R.id.updateNowBtn).performClick();
        Activity dialog = Jobs.next(update);
        assertEquals(View.VISIBLE, shown(dialog, R.id.retryTv));
        // The 57-second wait plus the 2.5 seconds after retry take the clock roughly a minute past
        // the first tap, so a retry that kept the first attempt's time limit would have stopped
        // already.
        Jobs.idleFor(57000);
        StandInWorld.setOnline(dev, true);
        Jobs.tap(dialog, R.id.retryTv);
        Jobs.idleFor(2500); // past the first run's minute
        // The retry is still going and its retry text hidden past that point; a second later it
        // has finished and closed the progress screen.
        assertEquals(View.GONE, shown(dialog, R.id.retryTv));
        Jobs.idleFor(1000);
        assertTrue(dialog.isFinishing());
    }
}

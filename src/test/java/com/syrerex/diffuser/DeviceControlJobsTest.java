package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.img;
import static com.syrerex.diffuser.Jobs.shows;
import static com.syrerex.diffuser.Jobs.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.TimerView;
import com.syrerex.diffuser.UI.Home.DeviceDetailActivity;
import com.syrerex.diffuser.UI.Home.DeviceSetActivity;
import com.syrerex.diffuser.UI.Home.DeviceUpdateDialogActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DeviceControlJobsTest {
    /**
     * Text colour of the running timer preset; hour compares against it to tell the running preset
     * from the others.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private String id;
    /**
     * Home's card view from the latest card call; forcedPromptOnlyForANewVersion taps its switch
     * after the detail screen is open.
     */
    private View card;

    /** Signs in, pairs a diffuser, starts Home and taps its card; returns the detail screen Home started. */
    private ActivityController<DeviceDetailActivity> open(String product) {
        Jobs.signedIn("ann@example.com", "secret1");
        // Only the last paired diffuser's id is kept, so a test that pairs more than one must save
        // the others itself.
        id = Jobs.diffuser(product);
        return card(0);
    }

    /** Starts Home and taps the card at pos; returns the detail screen Home started. */
    private ActivityController<DeviceDetailActivity> card(int pos) {
        HomeActivity home = Jobs.start(HomeActivity.class, null);
        // The idle lets Home load and lay out its list; findViewHolderForAdapterPosition gives
        // null for a row not yet laid out, and the next line would then throw.
        Jobs.idleFor(2100);
        card = ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(pos).itemView;
        card.performClick();
        // setup runs create, start and resume, so the screen is live and registered for device
        // updates before the test goes on.
        ActivityController<DeviceDetailActivity> c = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The second idle lets the new screen draw its first state before a test reads it.
        Jobs.idleFor(1100);
        return c;
    }

    /**
     * Finds a row in the list nested inside the sub layout for one tab; the one-second idle first
     * lets that list bind after a tab switch.
     */
    private static View item(Activity a, int layout, int pos) {
        Jobs.idleFor(1000);
        return ((RecyclerView) a.findViewById(layout).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tapItem(Activity a, int layout, int pos) {
        View v = item(a, layout, pos);
        // Timer rows carry an hourBtn and take the tap there; light rows have none, so the row
        // itself is clicked.
        View b = v.findViewById(R.id.hourBtn);
        (b == null ? v : b).performClick();
        Jobs.idle();
    }

    /** Whether the latest toast, or the showing toast-like dialog, says res; forgets both. */
    private static boolean said(Activity a, int res) {
        boolean said = Jobs.said(a, res);
        // Resetting both shadows means the next check can only match a message from a later tap,
        // never a leftover one.
        ShadowToast.reset();
        ShadowDialog.reset();
        return said;
    }

    private static boolean misting(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.animiIv)).getDrawable();
        // The mist animation counts as running only when there is a drawable that is not a
        // BitmapDrawable with a null bitmap; an empty ImageView or a bitmap-less drawable reads as
        // stopped.
        return d != null && !(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null);
    }

    private static float ring(Activity a) {
        TimerView t = a.findViewById(R.id.timerView);
        // The timer view is drawn onto a throwaway 400 by 400 bitmap before its progress is read,
        // so the value comes after a draw pass, as on screen.
        t.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return t.getProgress();
    }

    /** Text colour of a timer preset: white when it is the running one. */
    private static int hour(Activity a, int pos) {
        return ((Button) item(a, R.id.subTimeLayout, pos).findViewById(R.id.hourBtn)).getCurrentTextColor();
    }

    private static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.tipTv)).getText().toString();
    }

    private static boolean on(Activity a, int id) {
        // Tabs and the mist and scent buttons show their on state through isSelected.
        return a.findViewById(id).isSelected();
    }

    /** Another phone sends data points. */
    private static void elsewhere(String devId, String dps) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, Jobs.ok());
        // The idle lets the screen's device listener apply the new data points before the test
        // checks the views.
        Jobs.idle();
    }

    @Test
    public void controlMistLightTimerAndScentOn007() {
        // The 007 layout has all four tabs; the mist tab is open by default.
        ActivityController<DeviceDetailActivity> c = open(Jobs.P007);
        Activity a = c.get();
        assertTrue(on(a, R.id.btnTabMist));
        assertTrue(shown(a, R.id.subMistLayout));
        Jobs.tap(a, R.id.lowMistBtn);
        assertTrue(on(a, R.id.lowMistBtn));
        assertTrue(said(a, R.string.mist_small_on));
        // The 200 ms wait gives the mist animation time to start before misting checks the image.
        Jobs.idleFor(200);
        assertTrue(misting(a));
        Jobs.tap(a, R.id.highMistBtn);
        assertTrue(on(a, R.id.highMistBtn) && !on(a, R.id.lowMistBtn));
        assertTrue(said(a, R.string.mist_large_on));

        Jobs.tap(a, R.id.btnTabLight);
        assertFalse(shown(a, R.id.subMistLayout));
        assertTrue(on(a, R.id.btnTabLight) && !on(a, R.id.btnTabMist));
        tapItem(a, R.id.subLightLayout, 0);
        assertEquals(R.mipmap.img_light_red_nor, img(a, R.id.colorIv));
        // Light row 4 is a toggle: the first tap shows the auto-colour image, a second tap on the
        // same row turns the light off.
        tapItem(a, R.id.subLightLayout, 4);
        assertEquals(R.mipmap.img_light_autocolor_nor, img(a, R.id.colorIv));
        tapItem(a, R.id.subLightLayout, 4);
        assertEquals(R.mipmap.img_light_off, img(a, R.id.colorIv));

        Jobs.tap(a, R.id.btnTabTime);
        assertEquals(a.getString(R.string.device_time_tip), tip(a));
        tapItem(a, R.id.subTimeLayout, 0);
        assertEquals(WHITE, hour(a, 0));
        // Two minutes pass with the preset running, and pause then resume makes the screen refresh
        // its timer state; the ring is then expected at 98.3 within 0.1.
        Jobs.idleFor(2 * 60000);
        c.pause().resume();
        Jobs.idle();
        assertEquals(98.3f, ring(a), 0.1f);
        // Tapping the running preset again cancels it, so its text is no longer white.
        tapItem(a, R.id.subTimeLayout, 0);
        assertNotEquals(WHITE, hour(a, 0));

        Jobs.tap(a, R.id.btnTabScent);
        Jobs.tap(a, R.id.lightBtn);
        assertTrue(said(a, R.string.scent_small_on));
        assertTrue(on(a, R.id.lightBtn));
        Jobs.tap(a, R.id.strongBtn);
        assertTrue(on(a, R.id.strongBtn) && !on(a, R.id.lightBtn));
        // A second tap on the selected scent button turns scent off and clears its selection.
        Jobs.tap(a, R.id.strongBtn);
        assertTrue(said(a, R.string.scent_large_off));
        assertFalse(on(a, R.id.strongBtn));

        Jobs.tap(a, R.id.btnTabMist);
        Jobs.tap(a, R.id.highMistBtn);
        assertTrue(said(a, R.string.mist_large_off));
        assertFalse(on(a, R.id.highMistBtn));
        Jobs.idleFor(200);
        assertFalse(misting(a));
    }

    @Test
    public void controlMistLightAndTimerOn019() {
        Activity a = open(Jobs.P019).get();
        // The 019 layout has no scent tab at all, so the view is missing rather than hidden.
        assertNull(a.findViewById(R.id.subScentLayout));
        Jobs.tap(a, R.id.lowMistBtn);
        assertTrue(on(a, R.id.lowMistBtn));
        assertTrue(said(a, R.string.mist_small_on));
        Jobs.tap(a, R.id.btnTabLight);
        tapItem(a, R.id.subLightLayout, 3);
        assertEquals(R.mipmap.img_light_white_019, img(a, R.id.colorIv));
        Jobs.tap(a, R.id.btnTabTime);
        tapItem(a, R.id.subTimeLayout, 1);
        assertEquals(WHITE, hour(a, 1));
        // Three hours of idling lets the chosen preset expire while the screen stays resumed,
        // which turns mist off and switches the tip to the off text.
        Jobs.idleFor(3 * 3600000); // the timer runs out with the screen open
        assertFalse(on(a, R.id.lowMistBtn));
        assertEquals(a.getString(R.string.device_off_tip), tip(a));
        StandInWorld.reportFault(id, 1);
        Jobs.idle();
        // On the 019 layout a fault shows its own hint view, txt_fault_hint_019.
        assertTrue(shown(a, R.id.txt_fault_hint_019));
    }

    @Test
    public void controlsCheckOnlineThenNetworkAndScentChecksMistFirst() {
        Activity a = open(Jobs.P007).get();
        // With the device offline every control is refused with the offline tip and its button
        // stays off.
        StandInWorld.setOnline(id, false);
        Jobs.idle();
        Jobs.tap(a, R.id.lowMistBtn);
        assertTrue(said(a, R.string.device_offline_tip));
        assertFalse(on(a, R.id.lowMistBtn));
        Jobs.tap(a, R.id.btnTabScent);
        Jobs.tap(a, R.id.lightBtn);
        // Scent gives the mist-off tip rather than the offline one: the scent control checks that
        // mist is on before anything else.
        assertTrue(said(a, R.string.device_off_tip));
        Jobs.tap(a, R.id.btnTabLight);
        tapItem(a, R.id.subLightLayout, 0);
        assertTrue(said(a, R.string.device_offline_tip));
        Jobs.tap(a, R.id.btnTabTime);
        tapItem(a, R.id.subTimeLayout, 0);
        assertTrue(said(a, R.string.device_offline_tip));

        StandInWorld.setOnline(id, true);
        Jobs.idle();
        // Only the network info is cleared, with no broadcast, so the missing network is noticed
        // only by the check each tap makes.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View decor = a.getWindow().getDecorView();
        tapItem(a, R.id.subTimeLayout, 0);
        assertTrue(shows(decor, a.getString(R.string.common_no_network)));
        // The four-second wait separates the two no-network messages, so the second check is made
        // after the mist tap of its own.
        Jobs.idleFor(4000);
        Jobs.tap(a, R.id.btnTabMist);
        Jobs.tap(a, R.id.lowMistBtn);
        assertTrue(shows(decor, a.getString(R.string.common_no_network)));
        assertFalse(on(a, R.id.lowMistBtn));
    }

    @Test
    public void screenFollowsChangesMadeElsewhereAndClosesWhenRemoved() {
        Activity a = open(Jobs.P007).get();
        // Updates that arrive from elsewhere select buttons without a toast; toasts are kept for
        // the user's own taps.
        elsewhere(id, "{\"2\":\"Large\"}");
        assertTrue(on(a, R.id.highMistBtn));
        assertNull(ShadowToast.getLatestToast());
        // One message can carry several data points: here the light colour and the scent level
        // change together.
        elsewhere(id, "{\"6\":\"blue\",\"101\":\"Large\"}");
        assertEquals(R.mipmap.img_light_blue_nor, img(a, R.id.colorIv));
        assertTrue(on(a, R.id.strongBtn));
        // Fault 3 shows the tank hint text, fault 2 the separate scent hint, and fault 0 clears
        // both.
        StandInWorld.reportFault(id, 3);
        Jobs.idle();
        TextView hint = a.findViewById(R.id.txt_fault_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(a.getString(R.string.fault_chk_tank), hint.getText().toString());
        StandInWorld.reportFault(id, 2);
        Jobs.idle();
        assertTrue(shown(a, R.id.txt_scent_fault_hint));
        StandInWorld.reportFault(id, 0);
        Jobs.idle();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(shown(a, R.id.txt_scent_fault_hint));

        // Removal from another phone tells the user, sends them back to Home and closes this
        // screen.
        StandInWorld.removeElsewhere(id);
        Jobs.idle();
        assertTrue(said(a, R.string.device_has_removed));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleIconOpensSettingsAndEachLayoutGuidesOnce() {
        Activity a = open(Jobs.P007).get();
        // The guide shows on the first visit to a layout and not again; the 007 screen opened a
        // second time has no guide view at all.
        assertTrue(shown(a, R.id.guide_layout));
        Jobs.tap(a, R.id.ll_title_right);
        assertEquals(DeviceSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(card(0).get().findViewById(R.id.guide_layout));
        // The first 019 screen still shows its guide, because guides are kept for each layout
        // apart.
        Jobs.diffuser(Jobs.P019);
        Activity b = card(1).get();
        assertNotNull(b.findViewById(R.id.txt_fault_hint_019));
        assertTrue(shown(b, R.id.guide_layout));
    }

    @Test
    public void forcedPromptOnlyForANewVersion() {
        Jobs.signedIn("ann@example.com", "secret1");
        // Both diffusers are offered a forced 1.0.0 firmware, the same version a freshly paired
        // diffuser reports, so neither should be prompted.
        StandInWorld.newFirmware(Jobs.diffuser(Jobs.P007), "1.0.0", true);
        id = Jobs.diffuser(Jobs.P019);
        StandInWorld.newFirmware(id, "1.0.0", true);
        // card(0) and then card(1) each open a detail screen; c is the 019 one and receives the
        // later firmware changes.
        card(0);
        ActivityController<DeviceDetailActivity> c = card(1);
        // Using the card's switch on Home must not raise a firmware dialog either.
        card.findViewById(R.id.checkImg).performClick();
        Jobs.idle();
        assertNull(ShadowDialog.getLatestDialog());
        StandInWorld.newFirmware(id, "1.1.0", false);
        // A newer but optional version gives no prompt; only once the same version is marked
        // forced does resume show the dialog.
        c.pause().resume();
        Jobs.idle();
        assertNull(ShadowDialog.getLatestDialog());
        StandInWorld.newFirmware(id, "1.1.0", true);
        c.pause().resume();
        Jobs.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        Activity a = c.get();
        assertTrue(shows(d.getWindow().getDecorView(), a.getString(R.string.device_update_find_new, "1.1.0")));
        // Accepting the forced prompt starts the update screen and closes the detail screen.
        d.findViewById(com.android.commonbase.R.id.btn_dialog_finish).performClick();
        assertEquals(DeviceUpdateDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

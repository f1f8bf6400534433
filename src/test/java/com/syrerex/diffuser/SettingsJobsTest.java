/*
 * Robolectric tests for the settings area: account details and agreement links, logout, the
 * logged-out popup, nickname and room editing, and saving while offline. Each test signs in, opens
 * Home and reaches Settings through its title icon, keeping Home in a field so it can check that
 * Home finishes or refreshes. Screens are followed with Jobs.next, or, when the app itself may
 * have started one, by draining the application's queue of started intents. Dialogs are answered
 * through ShadowDialog, and room rows are read only after the RecyclerView has been laid out by
 * hand.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.back;
import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.syrerex.diffuser.UI.Login.LoginExitActivity;
import com.syrerex.diffuser.UI.Login.WebViewActivity;
import com.syrerex.diffuser.UI.Setting.NickNameActivity;
import com.syrerex.diffuser.UI.Setting.RoomEditActivity;
import com.syrerex.diffuser.UI.Setting.RoomListActivity;
import com.syrerex.diffuser.UI.Setting.SettingActivity;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Set by settings(); tests use it to check that Home finishes on logout and refreshes on
     * back().
     */
    private HomeActivity home;

    /** Signed in, Home open, Settings opened from its title icon. */
    private Activity settings() {
        Jobs.signedIn("ann@example.com", "secret12");
        home = Jobs.start(HomeActivity.class, null);
        Jobs.tap(home, R.id.iv_title_right);
        Activity s = Jobs.next(home);
        assertTrue(s instanceof SettingActivity);
        return s;
    }

    /** Taps a button of the dialog on screen: left (cancel) or right (confirm). */
    private static void dialog(boolean confirm) {
        // Waits a second first, so the dialog button is not tapped inside the fast-tap window of
        // the tap that opened the dialog.
        Jobs.idleFor(1000);
        // Uses the latest dialog even if it was dismissed; throws a NullPointerException if none
        // was shown.
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.btn_dialog_right : R.id.btn_dialog_left).performClick();
        Jobs.idle();
    }

    /** Types key by key into the field, as a keyboard would. */
    private static void keys(Activity a, String text) {
        EditText e = a.findViewById(R.id.et_nickname);
        // One character per append, so input filters and watchers see every keystroke separately;
        // an emoji's surrogate pair arrives as two appends.
        for (int i = 0; i < text.length(); i++) e.append(text.substring(i, i + 1));
        Jobs.idle();
    }

    /** The screens started since the last look (by the app's listener or any screen). */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the queue until it returns null, so the next call returns only newer screens;
        // starts made from the application context are included.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    private static RecyclerView rooms(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Robolectric does not lay out views on its own, so the list has no child rows until it is
        // measured and laid out, here at a fixed 1080x1920.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static TextView row(Activity a, int i, int child) {
        // Child 0 of a row is the room name and child 2 is the delete control, as the room test
        // uses them; a row with fewer children throws.
        return (TextView) ((ViewGroup) rooms(a).getChildAt(i)).getChildAt(child);
    }

    @Test
    public void settingsShowAccountAndAgreementsAndLogoutClosesEveryScreen() throws Exception {
        Activity s = settings();
        // The version shown must equal the package's versionName.
        assertEquals(s.getPackageManager().getPackageInfo(s.getPackageName(), 0).versionName, text(s, R.id.versionTv));
        Jobs.tap(s, R.id.userProtocolView);
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(s.getString(R.string.uc_user_service_url), page.getStringExtra("linkUrl"));
        Jobs.tap(s, R.id.personalProtocolView);
        assertEquals(s.getString(R.string.uc_user_agreement_url), shadowOf(s).getNextStartedActivity().getStringExtra("linkUrl"));

        Jobs.tap(s, R.id.logoutTv);
        // Cancelling keeps the screen open and the user signed in.
        dialog(false);
        assertFalse(s.isFinishing());
        assertNotNull(TuyaHomeSdk.getUserInstance().getUser());
        Jobs.tap(s, R.id.logoutTv);
        dialog(true);
        // Confirming finishes every screen, Home below Settings included, and clears the SDK user.
        assertTrue(s.isFinishing() && home.isFinishing());
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertTrue(Jobs.next(s) instanceof LoginActivity);
    }

    @Test
    public void sessionEndedElsewhereOpensTheLoggedOutPopupOnce() {
        Activity s = settings();
        Jobs.tap(s, R.id.nickNameView);
        Activity nick = Jobs.next(s);
        // Ends the session from outside the app, so the SDK call behind the nickname save fails.
        StandInWorld.endSession();
        keys(nick, "Ann");
        Jobs.tap(nick, R.id.tv_title_right);
        assertFalse(nick.isFinishing());
        // Exactly one LoginExitActivity start among everything started since the last drain.
        assertEquals(1, Collections.frequency(started(), LoginExitActivity.class.getName()));
        back(home); // more calls fail, no second popup
        assertFalse(started().contains(LoginExitActivity.class.getName()));

        // Started by hand, because the popup started above was only checked by class name.
        Activity exit = Jobs.start(LoginExitActivity.class, null);
        // Back is ignored, so the user has to press OK.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        Jobs.tap(exit, R.id.okTv);
        // OK finishes every screen in the stack.
        assertTrue(exit.isFinishing() && nick.isFinishing() && s.isFinishing() && home.isFinishing());
        assertTrue(Jobs.next(exit) instanceof LoginActivity);
    }

    @Test
    public void nicknameIsFilteredCountedAndShownOnSettingsAndHome() {
        Activity s = settings();
        Jobs.tap(s, R.id.nickNameView);
        Activity nick = Jobs.next(s);
        assertTrue(nick instanceof NickNameActivity);
        assertEquals("", text(nick, R.id.et_nickname));
        View save = nick.findViewById(R.id.tv_title_right);
        // Save is dimmed to 0.3 alpha while the name is empty, and tapping it does nothing.
        assertEquals(0.3f, save.getAlpha(), 0.01);
        save.performClick();
        assertFalse(nick.isFinishing());

        // The emoji are dropped and input stops at 20 characters, with the leading space kept: "
        // Ann Lee is a very l" is exactly 20.
        keys(nick, " Ann\uD83D\uDE00 Lee\u2764 is a very long name");
        assertEquals(" Ann Lee is a very l", text(nick, R.id.et_nickname));
        assertEquals("20/20", text(nick, R.id.tv_nickname_num));
        Jobs.type(nick, R.id.et_nickname, " Ann Lee ");
        // " Ann Lee " counts as 9, spaces included.
        assertEquals("9/20", text(nick, R.id.tv_nickname_num));
        assertEquals(1f, save.getAlpha(), 0.01);
        Jobs.tap(nick, R.id.tv_title_right);
        assertTrue(nick.isFinishing());
        back(s);
        // The saved name is trimmed: " Ann Lee " is shown as "Ann Lee".
        assertEquals("Ann Lee", text(s, R.id.nickNameTv));
        back(home);
        // Home's welcome line picks up the new name when it resumes.
        assertEquals("Ann Lee, " + s.getString(R.string.home_welcome), text(home, R.id.wellcomeNameTv));
    }

    @Test
    public void roomsAreAddedRenamedAndDeletedAfterConfirming() {
        Activity s = settings();
        Jobs.tap(s, R.id.locationView);
        Activity list = Jobs.next(s);
        assertTrue(list instanceof RoomListActivity);
        assertEquals(s.getString(R.string.device_room_management), text(list, android.R.id.title));
        // A newly created home has no rooms.
        assertEquals(0, rooms(list).getAdapter().getItemCount());

        Jobs.tap(list, R.id.addTv);
        Activity edit = Jobs.next(list);
        assertEquals(s.getString(R.string.device_room_add), text(edit, android.R.id.title));
        keys(edit, "Kitchen\uD83D\uDE00 and dining area!");
        // The same filter applies to room names: the emoji is dropped and "Kitchen and dining a"
        // is 20 characters.
        assertEquals("Kitchen and dining a", text(edit, R.id.et_nickname));
        Jobs.type(edit, R.id.et_nickname, "Kitchen");
        Jobs.tap(edit, R.id.tv_title_right);
        assertTrue(edit.isFinishing());
        back(list);
        assertEquals("Kitchen", row(list, 0, 0).getText().toString());

        row(list, 0, 0).performClick();
        edit = Jobs.next(list);
        assertTrue(edit instanceof RoomEditActivity);
        assertEquals(s.getString(R.string.device_room_name), text(edit, android.R.id.title));
        assertEquals("Kitchen", text(edit, R.id.et_nickname));
        Jobs.type(edit, R.id.et_nickname, "Bedroom");
        Jobs.tap(edit, R.id.tv_title_right);
        back(list);
        assertEquals("Bedroom", row(list, 0, 0).getText().toString());
        // The delete control (child 2) stays hidden until edit mode.
        assertEquals(View.GONE, row(list, 0, 2).getVisibility());

        // The title button toggles edit mode, which hides add and relabels the button Finish.
        Jobs.tap(list, R.id.tv_title_right);
        assertEquals(View.GONE, list.findViewById(R.id.addTv).getVisibility());
        assertEquals(s.getString(R.string.common_finish), text(list, R.id.tv_title_right));
        row(list, 0, 2).performClick();
        Jobs.idle();
        assertEquals("Delete room \"Bedroom\"?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog(false);
        assertEquals(1, rooms(list).getAdapter().getItemCount());
        row(list, 0, 2).performClick();
        dialog(true);
        assertEquals(0, rooms(list).getAdapter().getItemCount());
        // The deletion reached the home in the cloud, not only the list.
        assertTrue(Jobs.home().getRooms().isEmpty());
        Jobs.tap(list, R.id.tv_title_right);
        assertEquals(View.VISIBLE, list.findViewById(R.id.addTv).getVisibility());
        assertEquals(s.getString(R.string.common_edit), text(list, R.id.tv_title_right));
    }

    @Test
    public void withoutNetworkNoNameIsSaved() {
        Activity s = settings();
        Jobs.tap(s, R.id.nickNameView);
        Activity nick = Jobs.next(s);
        Jobs.tap(s, R.id.locationView);
        Activity list = Jobs.next(s);
        Jobs.tap(list, R.id.addTv);
        Activity edit = Jobs.next(list);
        // With no active network the phone is offline for any screen that checks connectivity.
        shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        keys(nick, "Ann");
        Jobs.tap(nick, R.id.tv_title_right);
        keys(edit, "Hall");
        Jobs.tap(edit, R.id.tv_title_right);
        assertFalse(nick.isFinishing() || edit.isFinishing());
        // The nickname is still empty and the home has no rooms, so neither save went through.
        assertEquals("", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        assertTrue(Jobs.home().getRooms().isEmpty());
    }
}

/*
 * End-to-end login, registration, password reset, agreement page and country choice flows, driven
 * through the Jobs helpers against the StandInWorld account backend. Each test types into and taps
 * real activities, follows each started activity with Jobs.next, reads the sent verification code
 * through StandInWorld.lastCode, and moves time on with idleFor to get past tap guards and the 60
 * s code countdown. The chosen country is kept across screens and by a new LoginActivity.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.img;
import static com.syrerex.diffuser.Jobs.shown;
import static com.syrerex.diffuser.Jobs.shows;
import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.Adapter.ChooseCountryAdapter;
import com.syrerex.diffuser.UI.Login.ChooseCountryActivity;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Text expected on screen when a login is refused.
     */
    private static final String WRONG = "Wrong account or password";

    private static LoginActivity login() {
        // Terms are marked accepted first, so LoginActivity opens straight away instead of
        // starting ProtocolActivity.
        Jobs.acceptedTerms();
        return Jobs.start(LoginActivity.class, null);
    }

    /** An e-mail account that exists but is signed out. */
    private static void account(String email, String pw) {
        Jobs.signedIn(email, pw);
        // After signing in, the user is removed again, which leaves the account registered but
        // nobody signed in.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private static Activity open(Activity from, int id) {
        Jobs.tap(from, id);
        // Returns the activity that the tap started.
        return Jobs.next(from);
    }

    /**
     * Enabled alone is not enough, since disabled buttons are also drawn dimmed; both must hold,
     * with alpha exactly 1f.
     */
    private static boolean on(Activity a, int id) { return a.findViewById(id).isEnabled() && a.findViewById(id).getAlpha() == 1f; }

    private static boolean says(Activity a, String s) { return shows(a.getWindow().getDecorView(), s); }

    private static String url(Activity page) { return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl(); }

    private static void logIn(Activity a, String account, String pw) {
        Jobs.type(a, R.id.etLoginNumber, account);
        Jobs.type(a, R.id.etLoginPassword, pw);
        Jobs.tap(a, R.id.btnLogin);
    }

    /** Register or Forget: account, code got by the button, password. */
    private static void fill(Activity a, String account, String pw) {
        Jobs.type(a, R.id.etRegisNumber, account);
        Jobs.tap(a, R.id.tvValidate);
        // The code is read back for this account after the send button was tapped, just as a user
        // would read it from a message.
        Jobs.type(a, R.id.etRegisValidate, StandInWorld.lastCode(account));
        Jobs.type(a, R.id.etRegisPassword, pw);
    }

    private static int header(RecyclerView list, int row) {
        // zimuTv inside a row is its letter header; only the first row of each letter shows it.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.zimuTv).getVisibility();
    }

    /** Picks the first row the search finds and hands the result back. */
    private static void choose(Activity from, int label, String search) {
        Activity c = open(from, label);
        Jobs.type(c, R.id.searchEt, search);
        Jobs.idleFor(1000);
        ((RecyclerView) c.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(c.isFinishing());
        // Robolectric does not pass the result back by itself, so it is delivered by hand and the
        // looper is idled.
        shadowOf(from).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        Jobs.idle();
    }

    @Test
    public void logInWithEmailOpensHomeAndAWrongPasswordIsRefused() {
        account("ann@example.com", "secret12");
        LoginActivity login = login();
        // secret13 is refused, and the login screen stays open.
        logIn(login, "ann@example.com", "secret13");
        assertTrue(says(login, WRONG));
        assertFalse(login.isFinishing());
        Jobs.type(login, R.id.etLoginPassword, "secret12");
        View button = login.findViewById(R.id.btnLogin);
        // Waits 1 s so that the earlier tap does not count as a fast repeat; the two taps that
        // follow come back to back, so only the first starts HomeActivity.
        Jobs.idleFor(1000);
        button.performClick();
        button.performClick();
        Jobs.idle();
        assertTrue(Jobs.next(login) instanceof HomeActivity);
        assertNull("a fast second tap is dropped", shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksTheAccountAndPassword() {
        LoginActivity login = login();
        assertFalse(shown(login, R.id.userNameCheckIv));
        assertFalse(on(login, R.id.btnLogin));
        // "ann@" is not a whole address, so the check shows the error icon.
        Jobs.type(login, R.id.etLoginNumber, "ann@");
        assertEquals(R.mipmap.login_btn_error_nor, img(login, R.id.userNameCheckIv));
        Jobs.type(login, R.id.etLoginPassword, "secret12");
        assertFalse(on(login, R.id.btnLogin));
        // An 11-digit phone number passes the check and, with a valid password, enables login.
        Jobs.type(login, R.id.etLoginNumber, "13800138000");
        assertEquals(R.mipmap.login_btn_correct_nor, img(login, R.id.userNameCheckIv));
        assertTrue(on(login, R.id.btnLogin));
        // The spaced " abc12 " password turns the button off again.
        Jobs.type(login, R.id.etLoginPassword, " abc12 ");
        assertFalse(on(login, R.id.btnLogin));
        // Clearing the field hides the check icon altogether.
        Jobs.type(login, R.id.etLoginNumber, "");
        assertFalse(shown(login, R.id.userNameCheckIv));
    }

    @Test
    public void registerWithAPhoneOpensHomeAndThatPhoneLogsIn() {
        LoginActivity login = login();
        Activity reg = open(login, R.id.registTipTv);
        fill(reg, "13800138000", "secret12");
        // fill tapped the send button, which starts the countdown at 60s.
        assertEquals("60s", text(reg, R.id.tvValidate));
        assertFalse(on(reg, R.id.btnRegister));
        // checkServiceIv ticks the service agreement box, which register requires.
        Jobs.tap(reg, R.id.checkServiceIv);
        assertTrue(on(reg, R.id.btnRegister));
        Jobs.tap(reg, R.id.btnRegister);
        assertTrue(Jobs.next(reg) instanceof HomeActivity);
        assertTrue(reg.isFinishing());
        // Register finishes itself, but login stays open below it.
        assertFalse(login.isFinishing());

        // Signs the new user out so that the same phone can log in from the login screen still
        // open.
        TuyaHomeSdk.getUserInstance().removeUser();
        logIn(login, "13800138000", "secret12");
        assertTrue(Jobs.next(login) instanceof HomeActivity);
    }

    @Test
    public void registerNeedsAllFieldsAndTheCodeButtonCountsDownEachTime() {
        Activity reg = open(login(), R.id.registTipTv);
        Jobs.type(reg, R.id.etRegisNumber, "bob@");
        assertFalse(on(reg, R.id.tvValidate));
        Jobs.tap(reg, R.id.checkServiceIv);
        // The five-character "abc12" keeps the button off, while "abc123" below turns it on.
        fill(reg, "bob@example.com", "abc12");
        assertFalse(on(reg, R.id.btnRegister));
        // A tap while the countdown runs does not restart it at 60s.
        Jobs.tap(reg, R.id.tvValidate);
        assertEquals("counting, taps are ignored", "59s", text(reg, R.id.tvValidate));
        Jobs.type(reg, R.id.etRegisPassword, "abc123");
        // A wrong code still enables the button; it is refused only on submit, with a message and
        // no new screen.
        Jobs.type(reg, R.id.etRegisValidate, "x");
        assertTrue(on(reg, R.id.btnRegister));
        Jobs.tap(reg, R.id.btnRegister);
        assertTrue(says(reg, "The verification code is wrong or has expired"));
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Unticking the agreement turns the button off again.
        Jobs.tap(reg, R.id.checkServiceIv);
        assertFalse(on(reg, R.id.btnRegister));

        // The remaining 59 s run out, the label reads send again, and a new tap restarts at 60s.
        Jobs.idleFor(59000);
        assertEquals(reg.getString(R.string.common_send_again), text(reg, R.id.tvValidate));
        Jobs.tap(reg, R.id.tvValidate);
        assertEquals("60s", text(reg, R.id.tvValidate));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        account("ann@example.com", "secret12");
        LoginActivity login = login();
        Activity forget = open(login, R.id.tvForgetPwd);
        fill(forget, "ann@example.com", "abc12");
        assertFalse(on(forget, R.id.btnForget));
        Jobs.type(forget, R.id.etRegisPassword, "newpass1");
        Jobs.tap(forget, R.id.btnForget);
        assertTrue(forget.isFinishing());

        logIn(login, "ann@example.com", "secret12");
        assertTrue(says(login, WRONG));
        Jobs.type(login, R.id.etLoginPassword, "newpass1");
        Jobs.tap(login, R.id.btnLogin);
        assertTrue(Jobs.next(login) instanceof HomeActivity);
    }

    @Test
    public void forgetSendsCodesOnlyToKnownAccountsAndCountsDownAgainFrom60() {
        Activity forget = open(login(), R.id.tvForgetPwd);
        // An unknown account gets a message instead of a code.
        Jobs.type(forget, R.id.etRegisNumber, "nobody@example.com");
        Jobs.tap(forget, R.id.tvValidate);
        assertTrue(says(forget, "This account is not registered"));
        Jobs.type(forget, R.id.etRegisNumber, "13800138000");
        Jobs.tap(forget, R.id.tvValidate);
        // 61 s lets the countdown run out fully before tapping again.
        Jobs.idleFor(61000);
        Jobs.tap(forget, R.id.tvValidate);
        assertEquals("60s", text(forget, R.id.tvValidate));
    }

    @Test
    public void agreementPagesShowTheirTitleAndPage() {
        Activity reg = open(login(), R.id.registTipTv);
        Activity page = open(reg, R.id.serviceTv);
        assertEquals(reg.getString(R.string.account_service_agreement), text(page, android.R.id.title));
        assertEquals(reg.getString(R.string.uc_user_service_url), url(page));
        page = open(reg, R.id.privateTv);
        assertEquals(reg.getString(R.string.uc_user_agreement_url), url(page));
    }

    @Test
    public void countryIsChosenFromEachScreenSavedAndUsedNextTime() {
        LoginActivity login = login();
        // The default country is China +86, which shows QQ and WeChat but not Facebook.
        assertEquals("China  +86", text(login, R.id.countryCodeTv));
        assertTrue(shown(login, R.id.qqIv) && shown(login, R.id.weixinIv) && !shown(login, R.id.facebookIv));

        Activity c = open(login, R.id.countryCodeTv);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        ChooseCountryAdapter rows = (ChooseCountryAdapter) list.getAdapter();
        // 227 countries, sorted by name so that Afghanistan comes first.
        assertEquals(227, rows.getItemCount());
        assertEquals("Afghanistan", rows.getItem(0).region_name);
        Jobs.idleFor(1000);
        View bar = c.findViewById(R.id.zimuBar);
        // y = 12.5/26 of the bar height is the middle of the 13th of 26 equal letter slots, index
        // 12, which is "M".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 26, 0));
        // Found by position, because looking up zimuTv by id could return a row's header instead
        // of the big letter.
        TextView letter = (TextView) ((ViewGroup) bar.getParent()).getChildAt(2); // the rows have a zimuTv too
        assertEquals("M", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        Jobs.idleFor(1000);
        // After the jump, the first visible row starts the M group: the row before it is L, and
        // only that first M row shows its header.
        int top = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("M", rows.getItem(top).zimu);
        assertEquals("L", rows.getItem(top - 1).zimu);
        assertEquals(View.VISIBLE, header(list, top));
        assertEquals(View.INVISIBLE, header(list, top + 1));
        // Lifting the finger hides the big letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, letter.getVisibility());
        // Search ignores case, so "kONG" matches one row; clearing the field restores all 227.
        Jobs.type(c, R.id.searchEt, "kONG");
        assertEquals(1, rows.getItemCount());
        Jobs.type(c, R.id.searchEt, "");
        assertEquals(227, rows.getItemCount());

        choose(login, R.id.countryCodeTv, "hong kong");
        assertEquals("Hong Kong (China)  +852", text(login, R.id.countryCodeTv));
        // Hong Kong shows Facebook as well as QQ and WeChat.
        assertTrue(shown(login, R.id.qqIv) && shown(login, R.id.weixinIv) && shown(login, R.id.facebookIv));

        Activity reg = open(login, R.id.registTipTv);
        assertEquals("Hong Kong (China)  +852", text(reg, R.id.countryCodeTv));
        choose(reg, R.id.countryCodeTv, "canada");
        assertEquals("Canada  +1", text(reg, R.id.countryCodeTv));
        Activity forget = open(login, R.id.tvForgetPwd);
        assertEquals("Canada  +1", text(forget, R.id.countryCodeTv));
        assertTrue(open(forget, R.id.countryCodeTv) instanceof ChooseCountryActivity);
        // A new LoginActivity picks up Canada, the last saved choice, so only Facebook is shown.
        login = login();
        assertTrue(!shown(login, R.id.qqIv) && !shown(login, R.id.weixinIv) && shown(login, R.id.facebookIv));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleListsTheChineseNames() {
        LoginActivity login = login();
        assertEquals("中国  +86", text(login, R.id.countryCodeTv));
        Activity c = open(login, R.id.countryCodeTv);
        // Under the Chinese locale the list is sorted by the Chinese names, so a different country
        // comes first.
        assertEquals("埃及", ((ChooseCountryAdapter) ((RecyclerView) c.findViewById(R.id.recyclerView)).getAdapter()).getItem(0).region_name);
    }
}

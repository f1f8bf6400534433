/*
 * Each test picks the installed apps, taps a provider on LoginActivity and checks the outcome:
 * Home with the Tuya uid stored, or the login screen still open with a dialog and no Tuya user.
 * WeChat is played end to end: its request is read from the started intents, the app's answer is
 * sent through MMessageActV2, WXEntryActivity relays it, and the relayed intent is pushed into the
 * login screen held in screen.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.syrerex.diffuser.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginJobsTest {
    /**
     * Replaced by every login() call, so it holds the screen of the latest one; newIntent on it
     * reaches that live activity.
     */
    private ActivityController<LoginActivity> screen;

    /** The login screen (Hong Kong: all three providers shown) on a device with these apps installed. */
    private LoginActivity login(String... apps) {
        // Each name is added to Robolectric's package manager as a bare PackageInfo; the
        // missing-apps test passes none, so none of the three apps is installed.
        for (String app : apps) {
            PackageInfo p = new PackageInfo();
            p.packageName = app;
            shadowOf(AppApplication.getInstance().getPackageManager()).installPackage(p);
        }
        // Written before the activity is built, so the value is already stored when LoginActivity
        // starts.
        AppApplication.getInstance().getPreferenceHelper().put("default_country_code", "852");
        Jobs.acceptedTerms();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Jobs.idle();
        return screen.get();
    }

    /** Signed in: Home is shown, the uid is stored and the login screen is closed. */
    private static void atHome(LoginActivity login) {
        assertTrue(Jobs.next(login) instanceof HomeActivity);
        // getUser() is dereferenced here, so reaching this without a signed-in Tuya user fails
        // with a NullPointerException rather than an assertion.
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), AppApplication.getInstance().getPreferences().getString("user_id", ""));
        assertTrue(login.isFinishing());
    }

    /** The WeChat app answers the login request, through the SDK's own message channel. */
    private static Intent wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Echoes the state the WeChat test reads from the login request.
        resp.state = "none";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.syrerex.diffuser";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = b;
        // send starts the answer as an activity on the application context, which Robolectric
        // records instead of launching, so the application's next started activity is that answer.
        assertTrue(MMessageActV2.send(AppApplication.getInstance(), args));
        return shadowOf(AppApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void qqSignsInThroughTheQQApp() {
        LoginActivity login = login("com.tencent.mobileqq");
        Jobs.tap(login, R.id.qqIv);
        assertEquals(login.getString(R.string.common_successfull), text(ShadowToast.getLatestToast().getView(), R.id.toast_tv));
        atHome(login);
    }

    /** Signs in with Facebook, refusing the permissions asked for; returns the uid reached. */
    private String facebookSignsIn() {
        LoginActivity login = login("com.facebook.katana");
        Jobs.tap(login, R.id.facebookIv);
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        int[] refused = new int[asked.length];
        // Every permission asked is answered as denied, with the request code the screen used;
        // sign-in must still reach Home.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode, asked, refused);
        Jobs.idle();
        atHome(login);
        return TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    @Test
    public void facebookAsksPermissionsThenSignsInWhateverTheAnswersToTheSameAccountEachTime() {
        String uid = facebookSignsIn();
        // The Tuya user is removed between the two passes, so the second pass signs in again from
        // nothing and must reach the same uid.
        TuyaHomeSdk.getUserInstance().removeUser(); // logged out
        assertEquals(uid, facebookSignsIn());
    }

    @Test
    public void wechatAnswerReachesTheLoginThroughWXEntryActivity() {
        LoginActivity login = login("com.tencent.mm");
        Jobs.tap(login, R.id.weixinIv);
        // Rebuilding SendAuth.Req from the request's extras gives the state the answer must carry
        // back.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("none", new SendAuth.Req(request.getExtras()).state);
        // WXEntryActivity is only the relay: it must finish at once and pass the answer on by
        // starting an activity.
        WXEntryActivity entry = Jobs.start(WXEntryActivity.class, wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        assertTrue(entry.isFinishing());
        // The relayed intent goes to the still-open login screen as a new intent, the way it
        // reaches an existing LoginActivity.
        screen.newIntent(shadowOf(entry).getNextStartedActivity());
        Jobs.idle();
        atHome(login);
    }

    @Test
    public void missingAppsShowTheNotInstalledDialog() {
        LoginActivity login = login();
        for (int id : new int[]{R.id.qqIv, R.id.weixinIv, R.id.facebookIv}) {
            // Cleared before each tap, so the dialog read next is the one this tap showed and not
            // one left from the previous provider.
            ShadowDialog.reset();
            Jobs.tap(login, id);
            assertEquals(login.getString(R.string.common_no_app_install), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
    }

    @Test
    public void failedAuthorizationsLeaveTheUserOnLogin() {
        LoginActivity login = login("com.facebook.katana", "com.tencent.mm");
        // Facebook: the user backs out of the authorization
        Jobs.tap(login, R.id.facebookIv);
        // Empty arrays are what Android delivers when the permission request is interrupted, which
        // is treated as a cancellation.
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // Runs only the next queued main-thread task, unlike an idle, before the cancelled
        // activity result is delivered.
        shadowOf(Looper.getMainLooper()).runOneTask();
        login.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        Jobs.idle();
        assertEquals(login.getString(R.string.third_request_timeout), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.toast_tv));
        // WeChat: the user refuses
        Jobs.tap(login, R.id.weixinIv);
        // Drops the request the WeChat tap started, so the started-activity reads that follow can
        // return only WeChat's answer and what entry starts.
        shadowOf(login).clearNextStartedActivities();
        WXEntryActivity entry = Jobs.start(WXEntryActivity.class, wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertTrue(entry.isFinishing());
        // A refusal makes entry finish without starting anything, so nothing reaches the login
        // screen, which stays open.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertFalse(login.isFinishing());
    }
}

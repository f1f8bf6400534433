/*
 * Shared helpers for the Robolectric job tests: they drive screens the way a user would, and they
 * set up an account, a home and paired diffusers through TuyaHomeSdk and StandInWorld. After each
 * SDK call the helpers idle the main looper, so its callback has run before the result is read;
 * SDK errors become AssertionErrors. fresh() has to run before a test touches the app's statics,
 * and start(), acceptedTerms() and signedIn() all call it, so a test usually begins with one of
 * those. Setup goes signedIn(), then home(), then diffuser(), because each one builds on the
 * account or home made before it.
 */
package com.syrerex.diffuser;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.Global.AppStorage;
import com.syrerex.diffuser.Global.GlobalConstants;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.StandInWorld;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Test support for the job tests: time, taps, screens, and the world around the app (through the SDK stand-in). */
public final class Jobs {
    /**
     * Product ids passed to diffuser() and StandInWorld.pairingMode; the pairing tests pick the
     * one that matches the device tile they tapped.
     */
    public static final String P007 = "atenz9311gox7igk", P019 = "86ppuzfyjxjfxjgo";

    /**
     * The application that fresh() last reset statics for. Robolectric makes a new application for
     * each test, so a changed instance marks a new test.
     */
    private static Application app;

    private Jobs() {
    }

    /**
     * Sets back, once per test, what statics keep from an earlier test: the tap guard's last tap (the clock starts
     * anew with each test), the toasts' last-shown times (a toast is not repeated within 1.5 s of wall-clock time)
     * and the storage folders (each test has its own files dir, and storage starts unmounted).
     */
    public static void fresh() {
        // Every call after the first in a test returns here, so helpers can call fresh() freely
        // without wiping state the test has already built.
        if (app == RuntimeEnvironment.getApplication()) return;
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(CustomToast.class, "lastShownTimes", new HashMap<String, Long>());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dropping the cached instance means no later use can see an AppStorage built against an
        // earlier test's folders.
        AppStorage.instance = null;
    }

    /**
     * Runs every main-looper task that is already due without moving the clock; delayed posts stay
     * queued until idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by ms and runs each task that falls due on the way, so timers
     * such as pairing timeouts fire. For example, idleFor(121000) passes a 120 s timeout.
     */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view, after the fast-tap guards' window has passed. */
    public static void tap(Activity a, int id) {
        // The 1000 ms of looper time must exceed ClickUtil's window; with less, two taps in a row
        // would have the second one swallowed by the guard.
        idleFor(1000);
        View v = a.findViewById(id);
        // A missing id fails here with a clear assertion instead of a NullPointerException inside
        // performClick.
        assertNotNull(v);
        v.performClick();
        // Lets work posted by the click handler run before the caller asserts.
        idle();
    }

    /**
     * Replaces the whole text in one setText call, so watchers see a single change; keys() in
     * SettingsJobsTest types character by character instead.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window from the decor view, so title-bar views outside the content view
     * (such as android.R.id.title) are found too.
     */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The resource an ImageView's drawable was made from. */
    public static int img(View root, int id) {
        // The shadow records the resource id only for drawables loaded from resources, so an image
        // set in code does not return a layout resource here.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static int img(Activity a, int id) {
        return img(a.getWindow().getDecorView(), id);
    }

    public static boolean shown(Activity a, int id) {
        // Both INVISIBLE and GONE count as not shown; an absent id throws a NullPointerException.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether some text view under v shows exactly s. */
    public static boolean shows(View v, String s) {
        // Depth-first search with exact matching. An EditText is a TextView, so typed text matches
        // too, while a message with extra words or spaces does not.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    /** Whether the latest toast, or a toast-like dialog still on screen, says res. */
    public static boolean said(Activity a, int res) {
        Toast t = ShadowToast.getLatestToast();
        Dialog d = ShadowDialog.getLatestDialog();
        // && binds tighter than ||, so this reads as (the toast says it) or (the dialog is showing
        // and says it). A toast counts even after it has timed out, but a dismissed dialog never
        // counts.
        return t != null && shows(t.getView(), a.getString(res)) || d != null && d.isShowing() && shows(d.getWindow().getDecorView(), a.getString(res));
    }

    /** The user comes back to this screen after the one above it closed. */
    public static void back(Activity a) {
        // Pause then resume replays what the platform does when the screen above finishes, so
        // refresh work in onResume runs; no other screen is created.
        getInstrumentation().callActivityOnPause(a);
        getInstrumentation().callActivityOnResume(a);
        idle();
    }

    /** Starts the activity (with the given intent's extras) through its whole start-up. */
    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        fresh();
        // setup() runs the activity through create, start, postCreate, resume and visible. A null
        // intent becomes an empty one, so getIntent() is never null for the screen.
        T a = Robolectric.buildActivity(c, intent == null ? new Intent() : intent).setup().get();
        idle();
        return a;
    }

    /** The next activity that this one started, started in turn; fails if there is none. */
    public static Activity next(Activity from) {
        // Pops the oldest unread intent that this activity started, so each call consumes one; two
        // screens started in a row need two calls.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        try {
            // The class is read from the intent's component and the same intent is passed on, so
            // the new screen gets the extras the old one put in it.
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The privacy terms were accepted earlier (the flag ProtocolActivity stores). */
    public static void acceptedTerms() {
        fresh();
        // The stored value must equal the string ProtocolActivity writes, because the flag is read
        // back by value.
        AppApplication.getInstance().getPreferenceHelper().put(GlobalConstants.PROTOCOL_FLAG_KEY, "Protocal_Flag_Click");
    }

    /** A new e-mail account, registered and signed in through the SDK, as after registration. */
    public static User signedIn(String email, String password) {
        acceptedTerms();
        // Asks for an e-mail code with country code 86; ok() turns any failure into an
        // AssertionError.
        TuyaHomeSdk.getUserInstance().getRegisterEmailValidateCode("86", email, ok());
        idle();
        // StandInWorld.lastCode reads the code requested just above, which is why the idle()
        // between the two calls is needed: the request's callback has to have run first.
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail("86", email, password, StandInWorld.lastCode(email), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    /** The user's homes in the cloud. */
    public static List<HomeBean> homes() {
        // The callback fills this list; it is effectively final, so the anonymous class can add to
        // it.
        List<HomeBean> homes = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // Until this idle the callback has not run and the list is still empty.
        idle();
        return homes;
    }

    /** The user's first home, made if there is none. */
    public static HomeBean home() {
        List<HomeBean> homes = homes();
        // A home is created only when none exists, so repeated calls within a test all return the
        // same first home.
        if (homes.isEmpty()) {
            // The new home is named Family, sits at coordinates 0,0 and has no rooms. Its bean is
            // added to the same list, so homes.get(0) below returns it.
            TuyaHomeSdk.getHomeManagerInstance().createHome("Family", 0, 0, "geoName", new ArrayList<>(), new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    homes.add(bean);
                }

                @Override
                public void onError(String code, String error) {
                    throw new AssertionError(error);
                }
            });
            idle();
        }
        return homes.get(0);
    }

    /** A diffuser of this product, paired into the user's home through the SDK; returns its id. */
    public static String diffuser(String productId) {
        // One-element arrays let the anonymous callbacks hand results back, since locals they
        // capture must be effectively final.
        String[] token = new String[1];
        // home() may create the home first; the pairing token is requested for that home's id.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(home().getHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailure(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The builder below reads token[0], so this idle must come first or the token would still
        // be null.
        idle();
        String[] devId = new String[1];
        // EZ-mode pairing with a 120 s timeout, on the same HomeWifi network and password that the
        // pairing tests type in.
        TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder().setSsid("HomeWifi").setPassword("secret12")
                .setContext(AppApplication.getInstance()).setActivatorModel(ActivatorModelEnum.TY_EZ).setTimeOut(120).setToken(token[0])
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String code, String error) {
                        throw new AssertionError(error);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean bean) {
                        devId[0] = bean.devId;
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        // The device is put into pairing mode only after start(), so the activator is already
        // running when it appears; null is passed for the network name and password.
        StandInWorld.pairingMode(productId, null, null);
        // 3 s of looper time is far below the 120 s timeout; if onActiveSuccess has not set the id
        // by then, the assert below fails the setup.
        idleFor(3000);
        assertNotNull("the diffuser did not join", devId[0]);
        return devId[0];
    }

    /**
     * Callback for SDK calls whose success carries no data. Any error fails the test at the moment
     * the looper delivers it.
     */
    public static IResultCallback ok() {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess() {
            }
        };
    }
}

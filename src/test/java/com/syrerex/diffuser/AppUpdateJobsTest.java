/*
 * Drives the in-app update flow against an UpdateServer that serves a random 200000-byte APK for a
 * chosen version, with or without a forced flag. home resets state, writes the APK, starts the
 * server, signs a user in and opens HomeActivity; the version check runs over real HTTP off the
 * main thread, so popup and until poll while idling the main looper. The tests cover the popup and
 * settings dot, the no-update case, failed and resumed downloads, install through a content URI
 * after the unknown-sources grant, the cancel confirmation, and forced updates.
 */
package com.syrerex.diffuser;

import static com.syrerex.diffuser.Jobs.shown;
import static com.syrerex.diffuser.Jobs.shows;
import static com.syrerex.diffuser.Jobs.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.android.commonbase.UpdateServer;
import com.syrerex.diffuser.Global.AppStorage;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Setting.AppUpdateActivity;
import com.syrerex.diffuser.UI.Setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobsTest {
    /**
     * 200000 bytes shows as "0.19M", since 200000 / 1048576 ≈ 0.19.
     */
    private static final int SIZE = 200_000;
    private UpdateServer server;
    /**
     * The file the server hands out; home writes new random content into it for each test.
     */
    private final File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "diffuser-1.2.0.apk");

    @After
    public void stopServer() {
        // server stays null if a test failed before home ran.
        if (server != null) server.stop();
    }

    @Test
    public void newerVersionPopsUpOnHomeAndSettingsShowsTheDotAndOffersIt() throws Exception {
        Activity home = home("1.2.0", false);
        Activity popup = popup(home);
        assertEquals("New version found: V1.2.0", text(popup, R.id.tv_appupdate_find_content));
        Jobs.tap(popup, R.id.tv_appupdate_find_cancel);
        assertTrue(popup.isFinishing());
        Jobs.tap(home, R.id.iv_title_right);
        Activity settings = Jobs.next(home);
        assertTrue(settings instanceof SettingActivity);
        until(() -> settings.findViewById(R.id.versionIv).getVisibility() == View.VISIBLE);
        Jobs.tap(settings, R.id.updateView);
        assertTrue(popup(settings) instanceof AppUpdateActivity);
    }

    @Test
    public void sameVersionShowsNothingOnHomeAndNoUpdateOnSettings() throws Exception {
        Activity home = home("1.0.0", false);
        Jobs.tap(home, R.id.iv_title_right);
        Activity settings = Jobs.next(home);
        Jobs.tap(settings, R.id.updateView);
        until(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You have the latest version"));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.versionIv).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void downloadShowsProgressRetryResumesAndInstallHandsTheFileToTheInstaller() throws Exception {
        Activity popup = popup(home("1.2.0", false));
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // With the file gone, the first download fails before any byte arrives.
        apk.delete();
        Jobs.tap(popup, R.id.tv_appupdate_find_ok);
        until(() -> shown(popup, R.id.ll_appupdate_start_retry));
        assertEquals("Download failed", text(popup, R.id.tv_appupdate_start_content));
        // a retry after a failure before any byte starts the download over
        Files.write(apk.toPath(), bytes);
        // The connection drops after 2/5 of 200000 = 80000 bytes, so the fail bar stops at 40.
        server.dropNextAfter(SIZE * 2 / 5);
        retryUntilFailed(popup, 40);
        // the next retry goes on from there
        server.dropNextAfter(SIZE / 5);
        retryUntilFailed(popup, 60);
        Jobs.tap(popup, R.id.tv_appupdate_start_retry);
        until(() -> shown(popup, R.id.ll_appupdate_install));
        // The download is always saved under this fixed name, whatever version the server offers.
        File local = new File(AppStorage.getInstance().getTempDir(false), "acme_ada007.apk");
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        assertEquals(100, ((ProgressBar) popup.findViewById(R.id.process_pb)).getProgress());
        assertEquals("0.19M/0.19M", text(popup, R.id.tv_appupdate_start_size));

        Jobs.tap(popup, R.id.tv_appupdate_install_ok);
        // Installing unknown apps is not yet allowed, so the first tap opens that settings screen.
        Intent ask = shadowOf(popup).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Allow the install and register an activity that takes APK view intents, so the next view
        // intent can resolve.
        shadowOf(popup.getPackageManager()).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(popup.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(popup.getPackageManager()).addIntentFilterForActivity(installer, filter);
        shadowOf(popup).receiveResult(ask, Activity.RESULT_OK, null);
        Intent install = shadowOf(popup).getNextStartedActivity();
        // The APK is handed over through the file provider's content URI with read permission
        // granted, not as a file path.
        assertEquals("content://com.anjou.diffuser.fileprovider/pictures/Temp/acme_ada007.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void cancelDuringDownloadAsksToExitAndGoingOnFinishesTheDownload() throws Exception {
        Activity popup = popup(home("1.2.0", false));
        Jobs.idleFor(1000);
        popup.findViewById(R.id.tv_appupdate_find_ok).performClick();
        // Cancelling during a download asks for confirmation instead of closing.
        popup.findViewById(R.id.tv_appupdate_start_cancel).performClick();
        assertTrue(shown(popup, R.id.ll_appupdate_exitconfirm));
        assertFalse(shown(popup, R.id.ll_appupdate_start));
        // Choosing to go on returns to the download, which runs through to the install panel.
        popup.findViewById(R.id.tv_appupdate_exitconfirm_cancel).performClick();
        assertTrue(shown(popup, R.id.ll_appupdate_start));
        assertFalse(shown(popup, R.id.ll_appupdate_exitconfirm));
        until(() -> shown(popup, R.id.ll_appupdate_install));
    }

    @Test
    public void forcedVersionCannotBeDismissed() throws Exception {
        Activity popup = popup(home("2.0", true));
        // A forced update has no cancel button, and back does not close it.
        assertFalse(shown(popup, R.id.tv_appupdate_find_cancel));
        popup.onBackPressed();
        assertFalse(popup.isFinishing());
        assertTrue(shown(popup, R.id.tv_appupdate_find_ok));
    }

    /** Home of a signed-in user, with the update server offering this version. */
    private Activity home(String version, boolean forced) throws Exception {
        Jobs.fresh();
        byte[] bytes = new byte[SIZE];
        new Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        server = new UpdateServer(UpdateServer.PORT, version, forced, apk);
        Jobs.signedIn("ann@example.com", "secret12");
        return Jobs.start(HomeActivity.class, null);
    }

    private static Activity popup(Activity from) {
        // The popup is started only after the network check answers, so wait until an activity is
        // queued.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Jobs.next(from);
    }

    /**
     * Taps retry, waits for the failure panel, and checks the percent reached on the fail bar.
     */
    private static void retryUntilFailed(Activity popup, int percent) {
        Jobs.tap(popup, R.id.tv_appupdate_start_retry);
        until(() -> shown(popup, R.id.ll_appupdate_start_retry));
        assertEquals(percent, ((ProgressBar) popup.findViewById(R.id.process_fail_pb)).getProgress());
    }

    private static void until(BooleanSupplier done) {
        // Idles the main looper between checks so that posted UI updates run, and sleeps 20 ms so
        // that network threads can move on; it fails after 10 s of wall time.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Jobs.idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}

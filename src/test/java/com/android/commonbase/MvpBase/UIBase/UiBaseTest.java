/*
 * Robolectric checks of the shared base activity and UI helpers. Screen is a minimal
 * BasePermissionActivity whose layout is chosen through a static field before each launch and
 * which logs permission outcomes in tally, and Impl wraps it as a BaseImpl to get at the title bar
 * helper. The tests cover the title bar on layouts with and without a bar, permission tallies,
 * ActivityStack finishing, and DialogManager dialogs and toasts, idling the main looper so that
 * posted view updates take effect before views are read.
 */
package com.android.commonbase.MvpBase.UIBase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.R;
import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.ToastBuilder;
import com.android.commonbase.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UiBaseTest {
    public static class Screen extends BasePermissionActivity {
        /**
         * Static because Robolectric, not the test, creates the activity; open sets it just before
         * each build.
         */
        static int layout;
        /**
         * Collects "+" and "-" per permission, "agree/refuse" from allHandled and "dialog;" from
         * showNoPermissionDialog, so one string shows both the events and their order.
         */
        String tally = "";

        @Override
        public void init() {
        }

        @Override
        public int getContentLayoutId() {
            return layout;
        }

        @Override
        public void showNoPermissionDialog(String msg) {
            tally += "dialog;";
        }
    }

    static class Impl extends BaseImpl {
        Impl(Screen s) {
            super(s, s, false);
        }

        public void initView() {
        }

        public void setListener() {
        }

        public void initData() {
        }

        public void onClick(View v) {
        }
    }

    /**
     * Sets the layout, then creates, starts and resumes the activity through setup before
     * returning it.
     */
    private static Screen open(int layout) {
        Screen.layout = layout;
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void titleBarWorksWithAndWithoutABar() {
        // success_dialog carries no title bar, so every setter below must cope with the missing
        // views without throwing.
        TitleType1 none = new Impl(open(R.layout.success_dialog)).mTitleType1;
        none.setTitle("t");
        none.setTitleColor(-1);
        none.setBackgroundColor(-1);
        none.setLeftIcon(null);
        none.setLeftListener(null);
        none.setLeftVisibility(View.GONE);
        none.setRightText("s");
        none.setRightListener(null);
        none.setRightDrawable(null);
        none.setRightImageVisibility(View.GONE);
        none.setRightVisibility(View.GONE);
        none.hideView(R.id.titleLine);

        Screen s = open(R.layout.common_title);
        TitleType1 bar = new Impl(s).mTitleType1;
        bar.setTitle("Rooms");
        // The right view is hidden and then given text; the final assertion shows that setting the
        // text makes it shown again.
        bar.setRightVisibility(View.GONE);
        bar.setRightText("Save");
        assertEquals("Rooms", ((TextView) s.findViewById(android.R.id.title)).getText().toString());
        assertTrue(bar.getRightView().isShown());
    }

    private static BasePermissionActivity.PermissionCallback record(final Screen s) {
        return new BasePermissionActivity.PermissionCallback() {
            public void onRefuse(String p) {
                s.tally += "-";
            }

            public void onAgreen(String p) {
                s.tally += "+";
            }

            public void allHandled(int agree, int refuse) {
                s.tally += agree + "/" + refuse;
            }
        };
    }

    @Test
    public void permissionTallyCountsGrantedAndAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted up front, so only the other two are left to answer: one granted, one
        // denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
        String[] pending = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

        Screen s = open(0);
        s.requestPermession(asked, record(s));
        // The second screen is answered with this same code, which relies on both requests using
        // it.
        int code = shadowOf(s).getLastRequestedPermission().requestCode;
        s.onRequestPermissionsResult(code, pending, answers);
        // Two agreed (camera already held, audio answered yes) and one refused (location), giving
        // "++-" followed by "2/1".
        assertEquals("++-2/1", s.tally);

        Screen m = open(0);
        m.requestPermession(asked, "no permission", record(m));
        m.onRequestPermissionsResult(code, pending, answers);
        // When a message is passed, a refusal leads to showNoPermissionDialog instead of
        // allHandled, so the tally ends in "dialog;".
        assertEquals("++-dialog;", m.tally);
    }

    @Test
    public void finishAllActivitiesSparesLaterScreens() {
        Screen a = open(0);
        Screen b = open(0);
        // c is opened after the call and stays open, so only activities that exist at call time
        // are finished.
        ActivityStack.getInstance().finishAllActivities();
        Screen c = open(0);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(c.isFinishing());
    }

    @Test
    public void successToastDismissesItself() {
        ToastBuilder toast = new DialogManager(open(0)).showSuccessToast("");
        toast.showDialog();
        assertTrue(toast.isShowing());
        // Advancing the main looper by 2 s runs the toast's delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(toast.isShowing());
    }

    /**
     * Runs pending main-looper tasks first, because the dialog may post its view changes after
     * showDialog.
     */
    private static int shown(Dialog d, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void eachDialogKeepsItsOwnSettingsAndAReusedOneShowsALaterTitle() {
        Screen s = open(0);
        DialogManager m = new DialogManager(s);
        // An empty title hides the title view.
        MessageDialog reused = m.showSingleButtonDialog("", "Delete?", "OK");
        reused.showDialog();
        assertEquals(View.GONE, shown(reused, R.id.tv_dialog_title));
        reused.dismissDialog();
        m.showSingleButtonDialog("Rooms", "Delete?", "OK").showDialog();
        // Read from the first dialog: the second call's title "Rooms" now applies to it, which
        // holds only if the manager hands back the same instance.
        assertEquals(View.VISIBLE, shown(reused, R.id.tv_dialog_title));

        MessageDialog two = new MessageDialog(s);
        two.setLeftText("No").setRightText("Yes");
        // A second MessageDialog set up in between must not change two's settings, so settings
        // belong to each instance.
        new MessageDialog(s).setButtonText("OK");
        two.setTitle("Sure?").setMessage("Delete the room");
        two.showDialog();
        assertEquals(View.VISIBLE, shown(two, R.id.ll_dialog_two));
        assertEquals("Delete the room", ((TextView) two.findViewById(R.id.tv_dialog_message)).getText().toString());

        LoadingDialog loading = new LoadingDialog(s);
        // The same holds for LoadingDialog: another instance must not affect loading's message or
        // cancel setting.
        new LoadingDialog(s);
        loading.setOutsideCancelable(false).setMessage("Saving");
        loading.showDialog();
        assertEquals(View.VISIBLE, shown(loading, R.id.loading_tv));
        assertEquals("Saving", ((TextView) loading.findViewById(R.id.loading_tv)).getText().toString());

        ToastBuilder done = m.showSuccessToast("Saved");
        // A warning toast made afterwards must leave done's icon on tips_icon_done.
        m.showWarningToast("Offline");
        done.showDialog();
        shown(done, R.id.toast_iv);
        assertEquals(R.drawable.tips_icon_done, shadowOf(((ImageView) done.findViewById(R.id.toast_iv)).getDrawable()).getCreatedFromResId());
    }
}

/*
 * Base activity that, during onCreate, makes the status bar transparent with dark icons, caches
 * the application and input-method manager, runs init(), then shows or hides the notch padding
 * views and reports the result through the handNochScreen hook. Lifecycle and activity-result
 * callbacks go to the superclass first and then to mImpl when a subclass has set it. Any
 * ACTION_DOWN touch hides the soft keyboard of the focused view. Single-permission requests are
 * wrapped around the inherited permission handling, a missing permission offers a shortcut to the
 * app's settings page, and the base context is replaced by a localized one.
 */
package com.syrerex.diffuser.Utils.Base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.CommonUtil.ErrorLogger;
import com.syrerex.diffuser.Utils.CommonUtil.LanguageUtil;
import com.syrerex.diffuser.Utils.CommonUtil.NotchUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNormalActivity extends BasePermissionActivity {
    public FamilyPresenter mPresenter;
    /**
     * Set by subclasses; this class reads mImpl only to forward lifecycle and result calls when it
     * is non-null.
     */
    public BaseNormalImpl mImpl;
    /**
     * Assigned in initStatusBar, so it stays null until onCreate has run.
     */
    protected AppApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initStatusBar ends by calling init(), and only afterwards does
        // checkNochScreen look up the padding views.
        initStatusBar();
        checkNochScreen();
    }

    private void checkNochScreen() {
        // Each padding view is optional; an id absent from the current layout returns null and is
        // skipped. Every view that is present gets the same visibility: VISIBLE with a notch, GONE
        // without.
        View paddingView = findViewById(R.id.paddingView);
        View paddingView1 = findViewById(R.id.paddingView1);
        View paddingView2 = findViewById(R.id.paddingView2);
        boolean noch = NotchUtil.hasNotch(this);
        int visible = noch ? View.VISIBLE : View.GONE;
        if (paddingView != null) {
            paddingView.setVisibility(visible);
        }
        if (paddingView1 != null) {
            paddingView1.setVisibility(visible);
        }
        if (paddingView2 != null) {
            paddingView2.setVisibility(visible);
        }
        // Subclasses hear about the notch only after the padding views have been updated.
        handNochScreen(noch);
    }

    public void initStatusBar() {
        try {
            // On API 23 and up the window draws its own system bar background, so the transparent
            // color takes effect and content lays out under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            mApplication = AppApplication.getInstance();
            // The touch handlers below call manager, so they rely on this assignment having been
            // reached.
            manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            // setSystemUiVisibility replaces the whole flag set, so after this call the decor view
            // holds LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, and the LAYOUT_STABLE flag from the
            // earlier call is no longer set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Placed outside the try block, so init() still runs when the window setup throws.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImpl != null) {
            mImpl.onPause();
        }
    }

    /**
     * Hook with an empty default; receives true when NotchUtil reports a notch.
     */
    public void handNochScreen(boolean hasNoc) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImpl != null) {
            mImpl.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImpl != null) {
            mImpl.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mImpl != null) {
            mImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Trims before measuring, so surrounding spaces never count toward the limit and are dropped
     * when truncation happens. Example: "abcdefg" with maxIndex 5 becomes "abcde" with the cursor
     * at 5, while "  abc  " with maxIndex 5 is left untouched, spaces included.
     */
    public void setMaxTextLength(EditText editText, int maxIndex) {
        String s = editText.getText().toString().trim();
        if (s.length() > maxIndex) {
            editText.setText(s.substring(0, maxIndex));
            editText.setSelection(maxIndex);
        }
    }

    /**
     * A missing id yields a null TextView; the resulting exception, like any other here, is
     * printed and swallowed.
     */
    public void setText(int textViewId, String text) {
        try {
            TextView txt = findViewById(textViewId);
            txt.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InputMethodManager manager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Reached only for touches that no view consumed; dispatchTouchEvent below already
            // hides the keyboard on every ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any view sees the event, so every press anywhere in the window first hides
        // the focused view's keyboard, and the event is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void appExit(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Kills this package's background processes and then ends the VM with status 0. The
            // catch path also exits, so the call does not return normally on either branch.
            am.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception ee) {
            StackTraceElement[] elements = ee.getStackTrace();
            StringBuffer buffer = new StringBuffer();
            for (StackTraceElement s : elements) {
                buffer.append(s.toString() + "\n");
            }
            System.exit(0);
        }
    }

    public void requestPermission(String permission, SuccessCallback<String> onAgreen) {
        // Passes a null message to the three-argument form.
        requestPermission(permission, null, onAgreen);
    }

    public void requestPermission(String permission, String noPermissionMsg, SuccessCallback<String> onAgreen) {
        List<String> permissionGroup = new ArrayList<>();
        permissionGroup.add(permission);
        // Only a grant is forwarded: refusals and the final allHandled tally are ignored. onAgreen
        // must therefore be non-null, and the caller hears nothing when the user declines.
        requestPermession(permissionGroup.toArray(new String[0]), noPermissionMsg, new PermissionCallback() {
            @Override
            public void onRefuse(String permission) {
            }

            @Override
            public void onAgreen(String permission) {
                onAgreen.onSuccess(permission);
            }

            @Override
            public void allHandled(int agreeNum, int refuseNum) {
            }
        });
    }

    @Override
    public void showNoPermissionDialog(String noPermissionMsg) {
        // The right button opens this app's system details settings page. The left button reports
        // allHandled(0, 0) to the pending permissionCallback.
        showTwoBtnDialogDisable("", noPermissionMsg, getString(R.string.common_cancel), getString(R.string.common_authorize))
                .setRightListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(int index, StyledDialog baseDialog) {
                        if (index == StyledDialog.BUTTON_RIGHT) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                    }
                })
                .setLeftListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(int index, StyledDialog baseDialog) {
                        if (index == StyledDialog.BUTTON_LEFT) {
                            permissionCallback.allHandled(0, 0);
                        }
                    }
                })
                .showDialog();
    }

    public void requestCameraPermession(SuccessCallback<String> onAgreen) {
        String cameraString = getResources().getString(R.string.common_store_camera);
        // The camera label is substituted into the common_nopermission format to build the refusal
        // message.
        String format = getResources().getString(R.string.common_nopermission, cameraString);
        requestPermission(Manifest.permission.CAMERA, format, onAgreen);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in the activity goes through the context returned by
        // LanguageUtil.createLocalizedContext, because it becomes the base context before
        // onCreate.
        super.attachBaseContext(LanguageUtil.createLocalizedContext(newBase));
    }
}

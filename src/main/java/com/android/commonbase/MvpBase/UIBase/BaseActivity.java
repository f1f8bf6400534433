/*
 * Base screen: onCreate registers the activity with ActivityStack, sets the layout, then wraps the
 * window in a SwipeBackLayout; onDestroy unregisters it. The uncancelable two-button dialog uses a
 * DialogManager created on first use and kept for the activity's life.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.os.Bundle;

import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of every screen: sets the content layout (ids of 0 or less set none), tracks the activity
 * in ActivityStack and lets a swipe from the screen edge close it. Subclasses call init().
 */
public abstract class BaseActivity extends Activity {
    private SwipeBackLayout mSwipeBackLayout;
    private DialogManager mDialogManager;

    public interface LoginCallback {
        void onLogin(Object user);
    }

    public abstract void init();

    public abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        int layoutId = getContentLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // Attached after setContentView, so the swipe layout wraps the content that was just set.
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * The string extra of the starting intent, null when absent.
     */
    public String getString(String key) {
        // Overloads Context.getString(int) with a String key rather than overriding it.
        return getIntent().getStringExtra(key);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        // Valid only after onCreate; before that the swipe layout is null and this throws.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public MessageDialog showTwoBtnDialogDisable(String title, String msg, String left, String right) {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
        }
        return mDialogManager.showUncancelableTwoButtonDialog(title, msg, left, right);
    }
}

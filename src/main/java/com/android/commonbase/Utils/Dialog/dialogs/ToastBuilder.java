/*
 * Icon-and-text toast shown as a dialog. Each show() refills the icon and text from the inherited
 * requestCode and message fields, shows the dialog, and schedules a dismiss after SHOW_TIME
 * milliseconds on the main looper. Because it closes through dismiss(), dismiss listeners
 * registered on the dialog run as they do for a normal close. Buttons and content switching are
 * empty, as a toast has neither.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.R;

/**
 * A toast shown as a dialog: the request code picks the icon (CustomToast.TYPE_*), an empty
 * message hides the text, and it dismisses itself after a short time, so dismiss listeners run.
 */
public class ToastBuilder extends ListenerDialog {
    private static final long SHOW_TIME = 1500;
    /**
     * Bound to the main looper, so the dismiss runs on the UI thread whichever thread built the
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // Skips dialogs that were already closed before the timer fired.
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private ImageView iconView;
    private TextView messageView;

    public ToastBuilder(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.success_dialog);
        initialize();
    }

    @Override
    protected void bindViews() {
        iconView = findViewById(R.id.toast_iv);
        messageView = findViewById(R.id.toast_tv);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void fillViews() {
        // TYPE_NO_ICON hides the icon. A code other than the four named types leaves the icon
        // visible, with whatever image it already holds.
        iconView.setVisibility(requestCode == CustomToast.TYPE_NO_ICON ? View.GONE : View.VISIBLE);
        if (requestCode == CustomToast.TYPE_SUCCESS) {
            iconView.setImageResource(R.drawable.tips_icon_done);
        } else if (requestCode == CustomToast.TYPE_WARNING) {
            iconView.setImageResource(R.drawable.taost_ico_warning);
        } else if (requestCode == CustomToast.TYPE_FAILURE) {
            iconView.setImageResource(R.drawable.tips_icon_failed);
        }
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    public void buildDialog() {
    }

    @Override
    public void updateContentVisibility() {
    }

    /**
     * Fills the views, shows, and schedules the dismiss; both showDialog() and a bare show() end here.
     */
    @Override
    public void show() {
        // Filled before super.show(), so the dialog first appears with the current icon and text.
        fillViews();
        super.show();
        // Removing the pending task first makes repeated shows restart the 1500 ms timer instead
        // of stacking dismisses.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, SHOW_TIME);
    }
}

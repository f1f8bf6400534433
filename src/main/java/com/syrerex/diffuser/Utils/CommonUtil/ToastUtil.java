/*
 * Shows short toasts built from the app's own toast layout, using the application context so no
 * Activity is needed. Each method inflates a fresh view, fills its text view, then sets gravity,
 * duration and the view before calling show(). Two methods center the toast with the layout's own
 * styling; the third clears the background, enlarges and recolors the text, and places the toast
 * near the top.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.tools.DensityUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;

/**
 * Toast helpers
 */
public class ToastUtil {


    /**
     * Common Toast display
     */
    public static void showToast(String string) {
        Context mContext = AppApplication.getInstance().getApplicationContext();
        // Inflated with a null parent, so layout params on the layout's root are ignored; the
        // toast window hosts the view.
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null);
        TextView toastTxt = toastRoot.findViewById(R.id.toast_txt);
        //Message Content
        toastTxt.setText(string);
        // Creating a Toast needs a thread with a Looper, normally the main thread, or the
        // constructor throws.
        Toast toast = new Toast(mContext);
        //center output
        toast.setGravity(Gravity.CENTER, 0, 0);
        //Duration
        toast.setDuration(Toast.LENGTH_SHORT);
        //Page Layout
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Common Toast display
     */
    public static void showToastResId(int resId) {
        Context mContext = AppApplication.getInstance().getApplicationContext();
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null);
        // Unlike the string version, the text comes from getText, which keeps any styling in the
        // string resource.
        TextView toastTxt = toastRoot.findViewById(R.id.toast_txt);
        //Message Content
        toastTxt.setText(mContext.getText(resId));
        Toast toast = new Toast(mContext);
        //center output
        toast.setGravity(Gravity.CENTER, 0, 0);
        //Duration
        toast.setDuration(Toast.LENGTH_SHORT);
        //Page Layout
        toast.setView(toastRoot);
        toast.show();
    }



    /**
     * Display toast near the top with red text and a plain background
     */
    public static void showStyledToast(String string) {
        Context mContext = AppApplication.getInstance().getApplicationContext();
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null);
        View toastView = toastRoot.findViewById(R.id.toast_view);
        TextView toastTxt = toastRoot.findViewById(R.id.toast_txt);
        // A ColorDrawable with no color is transparent, replacing the layout's background on
        // toast_view.
        toastView.setBackground(new ColorDrawable());
        toastTxt.setText(string);
        toastTxt.setTextSize(16f);
        toastTxt.setTextColor(mContext.getResources().getColor(R.color.color_FF281C));

        // The y offset is 90dp turned into pixels, measured down from the top edge; at density 3
        // that is 270 px.
        Toast toast = new Toast(mContext);
        //top output
        toast.setGravity(Gravity.TOP, 0, DensityUtil.dp2px(mContext, 90.0f));
        //Duration
        toast.setDuration(Toast.LENGTH_SHORT);
        //Page Layout
        toast.setView(toastRoot);
        toast.show();
    }

}

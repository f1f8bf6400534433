/*
 * Base for the home-screen control panels. It holds the context, the host and the root view, and
 * gives subclasses view lookup, a visibility toggle, a no-network snackbar and finishing the host.
 * showNoNetwork and finish both cast context to Activity, so it must be one.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.android.commonbase.Utils.SnackBar.SnackBarType;
import com.android.commonbase.Utils.SnackBar.TSnackbar;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class BaseView {
    protected BaseNormalImpl mImpl;
    protected Context context;
    protected View rootView;

    public BaseView(Context context, BaseNormalImpl impl, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.mImpl = impl;
    }

    /**
     * Lookup is scoped to rootView, so ids resolve within this panel only.
     */
    protected <V extends View> V findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showNoNetwork() {
        TSnackbar
                .make(((Activity) context).getWindow().getDecorView(), context.getResources().getString(R.string.common_no_network), -2, 0)
                .setType(SnackBarType.ERROR)
                .setTextColor(Color.WHITE)
                .setIconResource(0).show();
    }

    public void finish() {
        ((Activity) context).finish();
    }
}

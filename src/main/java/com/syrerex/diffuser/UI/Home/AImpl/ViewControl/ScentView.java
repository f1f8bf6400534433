/*
 * Scent panel for product 007 that adds no setup, only showing and hiding a scent fault hint whose
 * text comes from the layout.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class ScentView extends BaseScentView implements View.OnClickListener {

    ScentView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    public void showFaultTxt() {
        findViewById(R.id.txt_scent_fault_hint).setVisibility(View.VISIBLE);
    }

    public void hideFaultTxt() {
        findViewById(R.id.txt_scent_fault_hint).setVisibility(View.GONE);
    }

    @Override
    public void init() {

    }
}

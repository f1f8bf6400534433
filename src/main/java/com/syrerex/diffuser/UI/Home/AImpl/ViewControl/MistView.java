/*
 * Mist panel for product 007 with no extra setup in init. It adds a fault hint that can be shown
 * with a given string resource and hidden again.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class MistView extends BaseMistView {

    MistView(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    public void showFaultTxt(int txtId) {
        TextView txt = findViewById(R.id.txt_fault_hint);
        // The text is set before the view becomes visible, so an earlier message never flashes.
        txt.setText(txtId);
        findViewById(R.id.txt_fault_hint).setVisibility(View.VISIBLE);
    }

    public void hideFaultTxt() {
        findViewById(R.id.txt_fault_hint).setVisibility(View.GONE);
    }

    @Override
    protected void init() {}
}

/*
 * Fills the logout notice dialog with a single confirm button. When pressed, it logs out, closes
 * every activity in the ActivityStack, and opens the login screen. The cancel button and its
 * divider are hidden, so okTv is the only control the user can act on.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class LoginExitImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private TextView contentTv;
    private TextView cancelTv;
    private TextView okTv;
    private View lineView;

    public LoginExitImpl(Activity mActivity, Context mContext, boolean isFirstCreate) {
        super(mActivity, mContext, isFirstCreate);
    }

    @Override
    public void initView() {
        contentTv = findViewById(R.id.contentTv);
        cancelTv = findViewById(R.id.cancelTv);
        okTv = findViewById(R.id.okTv);
        lineView = findViewById(R.id.lineView);
        cancelTv.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        contentTv.setText(R.string.account_has_logout);
        okTv.setText(R.string.account_exit);
    }

    @Override
    public void setListener() {
        // cancelTv is registered even though it is hidden; onClick only reacts to okTv.
        setOnClick(R.id.cancelTv, this);
        setOnClick(R.id.okTv, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.okTv){
            // Logout runs first, then the stack is cleared, and LoginActivity is started only
            // after the existing activities have been finished.
            logout();
            ActivityStack.getInstance().finishAllActivities();
            startActivity(LoginActivity.class);
        }
    }
}

/*
 * Hosts the forgot-password screen over activity_forget_password. It pairs ForgetPasswordImpl with
 * a LoginPresenter before init, which the impl relies on when it casts mPresenter.
 */
package com.syrerex.diffuser.UI.Login;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.ForgetPasswordImpl;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class ForgetPasswordActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new ForgetPasswordImpl<>(this,this);
        mPresenter = new LoginPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_password;
    }
}

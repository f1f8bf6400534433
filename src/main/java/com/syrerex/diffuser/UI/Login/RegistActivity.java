/*
 * Hosts registration over activity_regist. It pairs RegistImpl with a LoginPresenter, then calls
 * init on the impl.
 */
package com.syrerex.diffuser.UI.Login;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.RegistImpl;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class RegistActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new RegistImpl<>(this,this);
        mPresenter = new LoginPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_regist;
    }
}

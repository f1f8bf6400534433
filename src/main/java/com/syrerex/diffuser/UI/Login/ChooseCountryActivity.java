/*
 * Hosts the country picker over activity_choose_country. It creates ChooseCountryImpl, wraps it in
 * a ChooseCountryPresenter, and only then calls init on the impl, so the presenter exists during
 * setup.
 */
package com.syrerex.diffuser.UI.Login;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.ChooseCountryImpl;
import com.syrerex.diffuser.UI.Login.APresenter.ChooseCountryPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class ChooseCountryActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new ChooseCountryImpl<>(this,this,false);
        mPresenter = new ChooseCountryPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_choose_country;
    }
}

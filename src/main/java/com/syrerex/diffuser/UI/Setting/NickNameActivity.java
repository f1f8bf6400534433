/*
 * Screen shell that wires NickNameImpl to NickNamePresenter in init and shows activity_nick_name.
 * The impl is built first because the presenter takes it, and impl.init runs once both exist.
 */
package com.syrerex.diffuser.UI.Setting;

import android.os.Bundle;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AImpl.NickNameImpl;
import com.syrerex.diffuser.UI.Setting.APresenter.NickNamePresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class NickNameActivity extends BaseNormalActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init()
    {
        mImpl = new NickNameImpl<>(this, this);
        mPresenter = new NickNamePresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_nick_name;
    }
}

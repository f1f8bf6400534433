/*
 * Settings screen shell: init creates SettingImpl, wraps it in SettingPresenter and runs the
 * impl's init, with activity_setting as the content layout.
 */
package com.syrerex.diffuser.UI.Setting;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AImpl.SettingImpl;
import com.syrerex.diffuser.UI.Setting.APresenter.SettingPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class SettingActivity extends BaseNormalActivity
{
    @Override
    public void init()
    {
        mImpl = new SettingImpl<>(this, this);
        mPresenter = new SettingPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_setting;
    }

}

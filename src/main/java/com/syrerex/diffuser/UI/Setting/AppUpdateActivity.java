/*
 * Hosts the update dialog. It reads the UpdateAppRespone passed as the newVersion extra, builds
 * AppUpdateImpl and AppUpdatePresenter around it, and runs init on the impl. newInstance is the
 * launcher that packs the response into that extra. Back presses are ignored while
 * isStrongVersion() is true.
 */
package com.syrerex.diffuser.UI.Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AImpl.AppUpdateImpl;
import com.syrerex.diffuser.UI.Setting.APresenter.AppUpdatePresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class AppUpdateActivity extends BaseNormalActivity
{
    private UpdateAppRespone newVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init()
    {
        // The key must match the one written in newInstance. A missing extra yields null, which
        // onBackPressed tolerates.
        newVersion = (UpdateAppRespone) getIntent().getSerializableExtra("newVersion");
        mImpl = new AppUpdateImpl<>(this, this, newVersion);
        mPresenter = new AppUpdatePresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_app_update;
    }

    @Override
    public void onBackPressed()
    {
        // A strong version swallows Back, so the dialog can only be left through its own buttons.
        if (newVersion != null && newVersion.isStrongVersion())
        {
            return;
        }
        super.onBackPressed();
    }

    public static void newInstance(Context context, UpdateAppRespone newVersion)
    {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtra("newVersion", newVersion);
        context.startActivity(intent);
    }
}

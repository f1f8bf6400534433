/*
 * Shows the logout notice as an activity and records in isShow whether one is currently open.
 */
package com.syrerex.diffuser.UI.Login;

import android.os.Bundle;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.LoginExitImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

/**
 * 登录异常退出弹框
 */
public class LoginExitActivity extends BaseNormalActivity {

    /**
     * Static, so it spans all instances. It is set in onCreate and cleared in both finish and
     * onDestroy, so it turns false as soon as finish is called, without waiting for destruction.
     */
    public static boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = true;
    }

    @Override
    public void finish() {
        super.finish();
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    /**
     * The empty body swallows Back, leaving okTv as the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void init() {
        mImpl = new LoginExitImpl<>(this,this,false);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_dialog_logout;
    }
}

/*
 * Hosts the login screen and routes results that arrive from outside the impl. Swipe-back is
 * disabled, the impl and LoginPresenter are wired up, and the privacy terms screen is opened for a
 * result until its acceptance is stored. Results with two specific request codes go to the Tencent
 * SDK with LoginView's listener and all other results go to UMShareAPI. A new intent is passed to
 * loginThird as a third-party login.
 */
package com.syrerex.diffuser.UI.Login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.Global.GlobalConstants;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.LoginImpl;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthLogin;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthUser;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

/**
 * 登录页面
 */
public class LoginActivity extends BaseNormalActivity {


    @Override
    public void init() {
        // The gesture is turned off so the login screen cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false);
        mImpl = new LoginImpl<>(this, this);
        mPresenter = new LoginPresenter<>(mImpl);
        mImpl.init();
        // The privacy terms come first, until ProtocolActivity has stored that they were accepted.
        if (TextUtils.isEmpty(AppApplication.getInstance().getPreferences().getString(GlobalConstants.PROTOCOL_FLAG_KEY, ""))) {
            // Request code 100 only tags this launch; its result falls into the UMShareAPI branch
            // like any other non-Tencent code.
            startActivityForResult(new Intent(this, ProtocolActivity.class), 100);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LoginActivity", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // The cast relies on mImpl being the LoginImpl built in init, and on loginView already
            // existing from initData.
            Tencent.onActivityResultData(requestCode, resultCode, data, ((LoginImpl) mImpl).loginView.loginListener);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        // Called after the SDK dispatch, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WXEntryActivity brings this screen back with WeChat's auth code: login type 1.
        AuthUser user = new AuthUser();
        // An intent without a "code" extra passes a null id on to loginThird.
        user.id = intent.getStringExtra("code");
        ((LoginImpl) mImpl).loginView.loginThird(AuthLogin.Type_Weichat, user);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

}

/*
 * Receives the WeChat result intent and lets the SDK dispatch it to onReq or onResp, then finishes
 * without showing any UI. Only a successful SendAuth response leads anywhere.
 */
package com.syrerex.diffuser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers its answer to the login request here. A granted login brings the login screen
 * back with the auth code; a refusal or cancel only closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the intent to this handler, and finish follows straight after, so the
        // activity never stays on screen.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and any code other than ERR_OK are ignored.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // With CLEAR_TOP plus SINGLE_TOP, an existing LoginActivity in the task is brought
            // forward and gets the code through onNewIntent instead of being created again.
            startActivity(new Intent(this, LoginActivity.class).putExtra("code", ((SendAuth.Resp) resp).code)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}

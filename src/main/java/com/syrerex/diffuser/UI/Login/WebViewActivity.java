/*
 * Opens a web page. GoLink puts a title and URL into an intent under the Title and LinkUrl keys;
 * init reads them back and hands them to WebViewImpl before calling its init, over the
 * common_webpage layout.
 */
package com.syrerex.diffuser.UI.Login;

import android.content.Context;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.WebViewImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class WebViewActivity extends BaseNormalActivity {

    private static final String TAG = "WebViewActivity";

    public static final String Title = "title";
    public static final String LinkUrl = "linkUrl";

    @Override
    public void init() {
        mImpl = new WebViewImpl<>(this,this);

        String title = getIntent().getStringExtra(Title);
        String linkUrl = getIntent().getStringExtra(LinkUrl);
        ((WebViewImpl)mImpl).setParam(title,linkUrl);

        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.common_webpage;
    }


    public static void GoLink(Context context, String title, String linkUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Title,title);
        intent.putExtra(LinkUrl,linkUrl);
        // Started from whatever Context the caller passes; ProtocolActivity passes itself.
        context.startActivity(intent);
    }
}

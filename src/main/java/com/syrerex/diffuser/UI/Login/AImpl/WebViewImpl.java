/*
 * Shows one web page in a WebView under a given title. setParam must be called before initData,
 * because initData reads linkUrl, and an empty URL loads nothing. initView sets up the WebView
 * with JavaScript on, cache-first loading and a transparent background. Once the page reports a
 * non-empty title, it replaces the passed one.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

/**
 * 加载webView
 */
public class WebViewImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private String title;
    private String linkUrl;
    private WebView mWebView;

    public WebViewImpl(Activity activity, Context context) {
        super(activity, context, false);
    }


    /**
     * Stores the title and URL that initData uses; calling it after initData has no effect on the
     * page already loaded.
     */
    public void setParam(String title, String linkUrl) {
        this.title = title;
        this.linkUrl = linkUrl;
    }

    @Override
    public void initView() {
        mTitleType1.rightImage.setVisibility(View.GONE);
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultFontSize(16);
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used whenever it exists, even if stale, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        // The background is made transparent and fully faded so the layout behind the page shows
        // through.
        mWebView.setBackgroundResource(android.R.color.transparent);
        mWebView.getBackground().setAlpha(0);
    }

    @Override
    public void initData() {
        // The passed title is shown first and stays if the page never reports a non-empty one.
        if (!TextUtils.isEmpty(linkUrl)) {
            mTitleType1.setTitle(title);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String webTitle) {
                    super.onReceivedTitle(view, webTitle);
                    if (!TextUtils.isEmpty(webTitle)) {
                        mTitleType1.setTitle(webTitle);
                    }
                }
            });
            // Setting a WebViewClient whose override returns the default false keeps link
            // navigation inside this WebView instead of handing it to another app.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            mWebView.loadUrl(linkUrl);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListener() {

    }

}

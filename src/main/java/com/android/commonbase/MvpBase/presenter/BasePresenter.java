/*
 * Links a screen and its presenter both ways at construction, and forwards the loading calls to
 * that screen.
 */
package com.android.commonbase.MvpBase.presenter;

import com.android.commonbase.MvpBase.UIBase.BaseUI;

/**
 * Holds the screen it serves and hands itself to it, so the screen's mPresenter is set before init().
 */
public class BasePresenter<T extends BaseUI> {
    protected T mImpl;

    public BasePresenter(T ui) {
        mImpl = ui;
        if (ui != null) {
            ui.setPresenter(this);
        }
    }

    public void showLoading() {
        // Throws NullPointerException if the presenter was built with a null screen, because mImpl
        // is used without a check here.
        mImpl.showLoading().showDialog();
    }

    public void hideLoadingDialog() {
        mImpl.hideLoadingDialog();
    }
}

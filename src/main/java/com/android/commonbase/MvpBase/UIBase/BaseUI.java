/*
 * The screen side of the presenter pair. BaseImpl implements it, and BasePresenter calls
 * setPresenter in its constructor and the loading methods later.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.MvpBase.presenter.BasePresenter;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;

/**
 * What a presenter may call on its screen.
 */
public interface BaseUI {
    Context getContext();

    Activity getActivity();

    void showToast(String msg);

    LoadingDialog showLoading();

    void hideLoadingDialog();

    void setPresenter(BasePresenter presenter);
}

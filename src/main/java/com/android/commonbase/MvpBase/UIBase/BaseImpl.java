/*
 * Screen logic owned by an activity. The constructor may inflate and set the layout, then builds
 * the title bar and a DialogManager. init() runs initView, setListener and initData in that order.
 * A BasePresenter attaches itself through setPresenter. Rx subscriptions given to addSubscription
 * are disposed in onDestroy. The lifecycle hooks here are empty or minimal and are not called by
 * this class, so the host activity must forward them for the disposal to happen.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.commonbase.MvpBase.presenter.BasePresenter;
import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.ToastBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen logic of one activity. With isLoadLayout false the activity has already set its content
 * and views are looked up there; with true the host's layout is loaded here and kept in mView.
 */
public abstract class BaseImpl<T extends BasePresenter> implements BaseUI, View.OnClickListener {
    protected T mPresenter;
    protected TitleType1 mTitleType1;
    protected View mView;
    private final Activity mActivity;
    private final Context mContext;
    private final DialogManager mDialogManager;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BaseImpl(Activity ac, Context context, boolean isLoadLayout) {
        mActivity = ac;
        mContext = context;
        if (isLoadLayout) {
            // The cast requires the activity to be a BaseActivity, else ClassCastException. The
            // view is inflated without a parent because the root is null.
            mView = LayoutInflater.from(context).inflate(((BaseActivity) ac).getContentLayoutId(), null);
            ac.setContentView(mView);
        }
        // Title views are looked up in mView when the layout was loaded here. Otherwise they come
        // from the window decor, so the activity's content must already be set.
        mTitleType1 = new TitleType1(mView != null ? mView : ac.getWindow().getDecorView());
        mDialogManager = new DialogManager(ac);
    }

    public void init() {
        // The order matters: setListener works on views found in initView, and initData runs last,
        // when views and listeners are ready.
        initView();
        setListener();
        initData();
    }

    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    public void setPresenter(BasePresenter presenter) {
        // An unchecked cast. A presenter of another type fails only later, where mPresenter is
        // used as T.
        mPresenter = (T) presenter;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    public void finish() {
        mActivity.finish();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Uses the same lookup source as the title bar. It returns null for an absent id, and a
        // wrong V fails with ClassCastException at the caller.
        return mView != null ? (V) mView.findViewById(id) : (V) mActivity.findViewById(id);
    }

    public <V extends View> V $(int id) {
        return findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        mActivity.startActivity(new Intent(mContext, cls));
    }

    public void startActivityForResult(Class<?> cls) {
        // Always request code 1; results come back through the activity's onActivityResult.
        mActivity.startActivityForResult(new Intent(mContext, cls), 1);
    }

    public void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // clear() disposes every added subscription but keeps the container usable, so later
        // addSubscription calls still work.
        mDisposables.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showNoNetworkDialog() {
    }

    public void logout() {
    }

    public void onConnectDevice() {
    }

    public void onDisConnectDevice() {
    }

    @Override
    public LoadingDialog showLoading() {
        // BasePresenter.showLoading calls showDialog on the dialog returned here.
        return mDialogManager.showLoading();
    }

    @Override
    public void hideLoadingDialog() {
        mDialogManager.hideLoading();
    }

    public ToastBuilder showToastSuccess(String msg) {
        return mDialogManager.showSuccessToast(msg);
    }

    public ToastBuilder showToastFail(String msg) {
        return mDialogManager.showFailureToast(msg);
    }

    public void showToastTips(String msg, boolean success) {
        // Unlike showToast, this uses CustomToast, whose success flag is passed through unchanged.
        CustomToast.makeText(mContext, msg, Toast.LENGTH_SHORT, success).show();
    }

    public MessageDialog showOneBtnDialog(String title, String msg, String button) {
        return mDialogManager.showSingleButtonDialog(title, msg, button);
    }

    public MessageDialog showTwoBtnDialog(String title, String msg, String left, String right) {
        return mDialogManager.showTwoButtonDialog(title, msg, left, right);
    }

    public MessageDialog showTwoBtnDialogDisable(String title, String msg, String left, String right) {
        // Same call as BaseActivity's, but through this object's own DialogManager.
        return mDialogManager.showUncancelableTwoButtonDialog(title, msg, left, right);
    }
}

/*
 * Base fragment that, once its activity is created, caches the application, calls initView(), and
 * shows the padding views inside mRootView only when the device has a notch, reporting the result
 * to handNochScreen. Lifecycle callbacks go to the superclass first and then to mImpl when a
 * subclass has set it.
 */
package com.syrerex.diffuser.Utils.Base;

import android.os.Bundle;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseFragment;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.CommonUtil.ErrorLogger;
import com.syrerex.diffuser.Utils.CommonUtil.NotchUtil;

public abstract class BaseNormalFragment extends BaseFragment {
    protected View mRootView;
    public FamilyPresenter mPresenter;
    public BaseNormalImpl mImpl;
    protected AppApplication mApplication;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mApplication = AppApplication.getInstance();
            initView();
            // Skipped when initView throws, since both calls share one try block. If mRootView is
            // unassigned, nothing changes and handNochScreen is not called.
            applyNotchPadding();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void applyNotchPadding() {
        if (mRootView != null) {
            View paddingView = mRootView.findViewById(R.id.paddingView);
            View paddingView1 = mRootView.findViewById(R.id.paddingView1);
            View paddingView2 = mRootView.findViewById(R.id.paddingView2);
            boolean noch = NotchUtil.hasNotch(getActivity());
            int visible = noch ? View.VISIBLE : View.GONE;
            if (paddingView != null) {
                paddingView.setVisibility(visible);
            }
            if (paddingView1 != null) {
                paddingView1.setVisibility(visible);
            }
            if (paddingView2 != null) {
                paddingView2.setVisibility(visible);
            }
            handNochScreen(noch);
        }
    }

    /**
     * Hook with an empty default; it is invoked only when mRootView exists.
     */
    public void handNochScreen(boolean hasNoc) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImpl != null) {
            mImpl.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mImpl != null) {
            mImpl.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImpl != null) {
            mImpl.onDestroy();
        }
    }
}

/*
 * Passes the activity to ApiObserver; the two- and three-argument constructors pass it as both
 * leading arguments, along with the caller's loading and error flags. Retry only writes a log
 * line, and a subclass can override it to re-run its request.
 */
package com.syrerex.diffuser.Utils.Base;

import android.app.Activity;

import com.android.commonbase.Utils.http.ApiException;
import com.android.commonbase.Utils.http.ApiObserver;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;

public abstract class AuthSubscriber<T> extends ApiObserver<T> {



    public AuthSubscriber(Activity mActivity) {
        super(mActivity, true);
    }

    public AuthSubscriber(Activity mActivity, boolean showLoading){
        super(mActivity, mActivity, showLoading, "");
    }

    public AuthSubscriber(Activity mActivity, boolean showLoading, boolean showError){
        super(mActivity, mActivity, showLoading, showError, "");
    }

    @Override
    public void retry() {
        Logger.e("requestPhoneCode no Auth", LogLevel.DEFAULT);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // ApiException errors are left to the parent's handling. Any other throwable also gets
        // onFinish after the parent's onError.
        if(!(e instanceof ApiException)){
            onFinish();
        }
    }
}

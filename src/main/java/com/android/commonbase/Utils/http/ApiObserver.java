/*
 * Base RxJava observer for API calls that shows a loading dialog while a request runs, turns
 * failures into server-code events on RxBus and leaves success and retry handling to subclasses.
 * onSubscribe checks connectivity first; when offline it routes straight to onError with code
 * -100, and otherwise it shows the dialog. onError maps the exception to a code and posts it, then
 * either schedules retry() for a 401 or calls onRequestFailed. The 401 counter is static, so all
 * observers share it.
 */
package com.android.commonbase.Utils.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.rxbus.RxBusConstants;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ApiObserver<T> implements Observer<T> {
    private boolean showLoading;
    private boolean cancelable;
    protected Context context;
    protected Activity activity;
    protected DialogManager loadingDialog;
    /**
     * Shared by every ApiObserver instance: it counts consecutive 401 retries and is reset by any
     * onNext or once the limit is passed.
     */
    private static int retryCount = 0;
    private String loadingTag = "";

    public ApiObserver(Activity activity) {
        this(activity, activity, true);
    }

    public ApiObserver(Activity activity, boolean showLoading) {
        this(activity, activity, showLoading);
    }

    public ApiObserver(Activity activity, Context context, boolean showLoading) {
        this(activity, context, showLoading, "");
    }

    /**
     * cancelable keeps its default of false here, so observers built through this or the shorter
     * constructors show a dialog that can't be dismissed by tapping outside.
     */
    public ApiObserver(Activity activity, Context context, boolean showLoading, String loadingTag) {
        this.activity = activity;
        this.context = context;
        this.showLoading = showLoading;
        this.loadingTag = loadingTag;
        loadingDialog = new DialogManager(context);
    }

    public ApiObserver(Activity activity, Context context, boolean showLoading, boolean cancelable, String loadingTag) {
        this.activity = activity;
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.loadingTag = loadingTag;
        loadingDialog = new DialogManager(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onError(new ApiException("-100", ""));
            // The -100 path goes through onError like any ApiException, so it posts the event and
            // calls onRequestFailed before the subscription is disposed.
            if (!d.isDisposed()) d.dispose();
        } else {
            if (showLoading) {
                if (!cancelable) {
                    loadingDialog.showLoading(loadingTag).setOutsideCancelable(false).showDialog();
                } else {
                    loadingDialog.showLoading(loadingTag).showDialog();
                }
            }
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            loadingDialog.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Hidden whatever showLoading says, unlike in onComplete, so a failure always clears a
        // dialog that onSubscribe showed.
        loadingDialog.hideLoading();
        if (e instanceof SocketTimeoutException) {//请求超时
            postServerError("-102", "timeout");
        } else if (e instanceof ConnectException) {//网络连接失败
            postServerError("-103", "error");
        } else if (e instanceof ApiException) {
            ApiException httpRequestException = (ApiException) e;
            String code = httpRequestException.stateCode;
            postServerError(code, httpRequestException.getMessage());
            // 401 时延迟1秒重试，最多3次
            if (code.equals("401")) {
                // Trace: the first three 401s set the count to 1, 2 and 3, and each schedules
                // retry() a second later without calling onRequestFailed; the fourth makes it 4,
                // resets it to 0 and falls through to onRequestFailed. The 401 event is posted
                // every time.
                retryCount++;
                if (retryCount <= 3) {
                    // new Handler() binds to the looper of the thread that calls onError, so that
                    // thread must have one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retry();
                        }
                    }, 1000);
                    return;
                } else {
                    retryCount = 0;
                }
            }
        } else {
            postServerError("-103", "");
        }
        onRequestFailed(e);
    }

    @Override
    public void onNext(T response) {
        loadingDialog.hideLoading();
        // A success ends the 401 retries, so a later 401 gets all three again.
        retryCount = 0;
        onSuccess(response);
    }

    abstract public void onSuccess(T response);

    abstract public void retry();

    public boolean shouldNotifyBus() {
        return true;
    }

    private void postServerError(String code, String msg) {
        // Event text is code@@msg@@flag, for example -102@@timeout@@true; a subclass turns the
        // flag off by overriding shouldNotifyBus.
        String eventMsg = code + "@@" + msg + "@@" + shouldNotifyBus();
        RxBus.getDefault().postEvent(RxBusConstants.SERVER_CODE_EVENT, eventMsg);
    }

    /**
     * Posts only the bare code, without message or flag, and only when context is an Activity;
     * anything thrown is logged.
     */
    private void postCodeOnUi(final String code) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().postEvent(RxBusConstants.SERVER_CODE_EVENT, code);
                    }
                });
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    public void onRequestFailed(Throwable exc) {
        Logger.e("request onFail : " + exc.getMessage(), LogLevel.ERROR);
    }

    public void onFinish() {

    }
}

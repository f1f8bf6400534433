/*
 * Base helper bound to a host activity, held by the activity and fragment base classes through
 * their mImpl field. While resumed, it subscribes to server-code events on RxBus and registers a
 * network listener, and it releases both in onPause. Network changes are re-posted as an RxBus
 * event. Around these it offers view helpers, snackbar and toast messages with five-second
 * throttling for network notices, background tasks with an optional loading dialog, and
 * cancellable delayed runnables. It also provides session and token lookups, permission requests
 * through the host activity, default-country selection and app version checks via mPresenter.
 */
package com.syrerex.diffuser.Utils.Base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Api.vava.RequestImpl.ResponseCode;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.ToastBuilder;
import com.android.commonbase.Utils.SnackBar.SnackBarType;
import com.android.commonbase.Utils.SnackBar.TSnackbar;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.rxbus.RxBusConstants;
import com.android.commonbase.Utils.task.AsyncTaskRunner;
import com.android.commonbase.Utils.task.TaskCallback;
import com.android.commonbase.Utils.tools.AppInfoUtils;
import com.android.commonbase.Utils.tools.NetworkUtil;
import com.syrerex.diffuser.Bean.User;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.syrerex.diffuser.UI.Setting.AppUpdateActivity;
import com.syrerex.diffuser.Utils.CommonUtil.CountryDataLoader;
import com.syrerex.diffuser.Utils.CommonUtil.ErrorLogger;
import com.syrerex.diffuser.Utils.CommonUtil.LanguageUtil;
import com.syrerex.diffuser.Utils.CommonUtil.NetworkListener;
import com.syrerex.diffuser.Utils.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseNormalImpl<T extends FamilyPresenter> extends BaseImpl<T>
        implements NetworkListener.NetworkStateListener {
    public BaseNormalImpl(Activity ac, Context context, boolean isLoadLayout) {
        super(ac, context, isLoadLayout);
        // The listener is only created here; it is registered in onResume and unregistered in
        // onPause.
        networkListener = new NetworkListener(ac);
        networkListener.setStateListener(this);
        mTitleType1.setTitleColor(Color.WHITE);
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.mipmap.nav_btn_back_nor));
        // The title bar's back button finishes the host.
        mTitleType1.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // init() runs only when the base constructor was asked to load a layout.
        if (isLoadLayout) {
            init();
        }

    }

    /**
     * At most one server-code subscription is live: onResume disposes the old one before replacing
     * it, and onPause disposes it.
     */
    private Disposable mServerCodeSub;

    protected boolean isLoginActivity() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disposing first means a second onResume without an onPause in between cannot leave two
        // subscribers that would each show the message.
        if (mServerCodeSub != null) {
            mServerCodeSub.dispose();
        }
        mServerCodeSub = RxBus.getDefault().observe(RxBusConstants.SERVER_CODE_EVENT, String.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object message) throws Exception {
                handleServerCode((String) message);
            }

            // Message format: "code@@message@@showToast"; plain text is shown as is
            public void handleServerCode(String message) {
                try {
                    // A null message passes this check and fails at split, and the catch below
                    // only logs that.
                    if (message != null && !message.contains("@@")) {
                        showToast(message);
                        return;
                    }
                    String[] codeArray = message.split("@@");
                    String code = codeArray[0];
                    String msg = codeArray[1];
                    // A message with fewer than three fields throws an index error here or just
                    // above, which the catch only logs. Example: "-102@@x@@false" parses to code
                    // -102 with isShow false.
                    boolean isShow = Boolean.parseBoolean(codeArray[2]);
                    // The localized text from ResponseCode wins; the raw second field is used only
                    // when that text is empty.
                    msg = ResponseCode.getCodeMsg(getContext(), code);
                    if (TextUtils.isEmpty(msg)) {
                        msg = codeArray[1];
                    }
                    // Both special codes are checked before isShow, so "-102@@x@@false" still
                    // shows the timeout notice, while -100 never shows anything.
                    if (code.equals("-100")) {
                        return;
                    }
                    if (code.equals("-102")) {
                        showNetworkTimeoutDialog();
                        return;
                    }
                    if (isShow) {
                        showToast(msg);
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        });
        addSubscription(mServerCodeSub);
        networkListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mServerCodeSub != null) {
            mServerCodeSub.dispose();
        }
        networkListener.unregister();
    }

    public void runThread(TaskCallback task) {
        runThread(task, true);
    }

    /**
     * With flage true, the loading dialog is shown before the task starts and hidden in onResult
     * before the caller's onResult runs. A null task yields false and no caller callback.
     * Exceptions during setup are logged and the task does not start.
     */
    public void runThread(TaskCallback task, final boolean flage) {
        try {
            if (flage) {
                showLoading().showDialog();
            }
            new AsyncTaskRunner(getContext(), new TaskCallback() {
                @Override
                public Object run() {
                    if (task != null) {
                        return task.run();
                    }
                    return false;
                }

                @Override
                public void onResult(Object object) {
                    if (flage) {
                        hideLoadingDialog();
                    }
                    if (task != null) {
                        task.onResult(object);
                    }
                }
            }).execute(0);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * A missing id or any other exception is printed and swallowed.
     */
    public void setText(int textViewId, String text) {
        try {
            TextView txt = findViewById(textViewId);
            txt.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImage(int imageViewId, int image) {
        try {
            ImageView imageView = findViewById(imageViewId);
            imageView.setImageResource(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setText, failures here are swallowed without any output.
     */
    public void setOnClick(int viewId, View.OnClickListener onclick) {
        try {
            View v = findViewById(viewId);
            v.setOnClickListener(onclick);
        } catch (Exception e) {
        }
    }

    public void setBackgroundResource(int viewId, int res) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    /**
     * Returns true for a null array or when any view's trimmed text is empty, and false for an
     * empty argument list. Example: views holding "a" and "  " return true at the second view.
     */
    public boolean hasEmptyValue(TextView... views) {
        if (views == null) {
            return true;
        }
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    private NetworkListener networkListener;
    protected AppApplication mApplication = AppApplication.getInstance();

    @Override
    public void showNoNetworkDialog() {
        // Throttled to one toast per 5000 ms, and the timestamp moves only when a toast is shown.
        // With tagTimeNoNetwork at 0 the first call always shows; a call 3 s later is dropped, and
        // one 6 s after the first shows again.
        if (System.currentTimeMillis() - tagTimeNoNetwork > 5 * 1000) {
            showToast(getString(R.string.common_no_network));
            tagTimeNoNetwork = System.currentTimeMillis();
        }
    }

    private long tagTimeNoNetwork = 0;
    /**
     * Kept separate from tagTimeNoNetwork, so a recent no-network notice does not suppress a
     * timeout notice.
     */
    private long tagTimeNetworkTimeout = 0;

    public void showNetworkTimeoutDialog() {
        if (System.currentTimeMillis() - tagTimeNetworkTimeout > 5 * 1000) {
            showToast(getString(R.string.common_network_timeout));
            tagTimeNetworkTimeout = System.currentTimeMillis();
        }
    }


    public String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public void autoConnectDevice() {
        new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }).start();
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so this object must be built
     * on a thread that has one, and delayed runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Every runnable passed to delay stays here until removeAllDelay clears the list.
     */
    private List<Runnable> list = new ArrayList<>();

    public void delay(long delay, Runnable runnable) {
        list.add(runnable);
        handler.postDelayed(runnable, delay);
    }

    public void showSuccessDialog(final SuccessCallback callback) {
        ToastBuilder toD = showToastSuccess("");
        toD.showDialog();
        // The callback fires when the success dialog is dismissed, with an empty string as its
        // value.
        toD.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling pending delays stops posted runnables from running after the host is
        // destroyed.
        removeAllDelay();
    }

    public void removeAllDelay() {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    handler.removeCallbacks(list.get(i));
                }
                list.clear();
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public void showNormalToast(final String txt) {
        // Posted to the UI thread, so it can be called from background tasks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showToast(String text) {
        // Every showToast, including the network notices above, appears as the red error snackbar.
        showTitleBarRedToast(text);
    }

    public void showGreenToast(String text) {
        TSnackbar.make(getActivity().getWindow().getDecorView(), text, -2, 0).setType(SnackBarType.SUCCESS)
                .setTextColor(Color.WHITE).setIconResource(0).show();
    }

    public void showTitleBarRedToast(String text) {
        TSnackbar.make(getActivity().getWindow().getDecorView(), text, -2, 0).setType(SnackBarType.ERROR)
                .setTextColor(Color.WHITE).setIconResource(0).show();
    }

    @Override
    public void logout() {
        User user = getUser();
        if (user != null) {
            // The saved login_account preference is cleared only for users with a non-empty type.
            // With no user in the session nothing happens, not even UserSession.logout.
            if (!TextUtils.isEmpty(user.getType())) {
                AppApplication.getInstance().getPreferences().putString("login_account", "");
            }
            UserSession.logout();
        }
    }

    protected boolean isLogined() {
        return isLogined(true, null);
    }

    protected boolean isLogined(BaseActivity.LoginCallback listener) {
        return isLogined(true, listener);
    }

    /**
     * The listener receives onLogin(null) only when a user is in the session, and the return value
     * says only whether one is.
     */
    protected boolean isLogined(boolean showDialog, BaseActivity.LoginCallback listener) {
        User userBean = UserSession.getUser();
        if (userBean != null) {
            if (listener != null) {
                listener.onLogin(null);
            }
        }
        return userBean != null;
    }

    public String getToken() {
        try {
            // A logged-in user gets their own access token, anyone else the token from the
            // session's auth info. An exception on either path is logged and yields an empty
            // string.
            if (isLogined(false, null)) {
                User userBean = getUser();
                return userBean.getAccessToken();
            }
            return UserSession.getAuthInfo().getAuthAccessToken();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return "";
        }
    }

    public User getUser() {
        return UserSession.getUser();
    }

    public String getUserId() {
        User user = getUser();
        if (user != null) {
            return user.getUserId();
        }
        return "";
    }

    /**
     * The host activity must be a BasePermissionActivity, or the cast throws.
     */
    public void requestPermission(String permission, String noPermissionMsg, BasePermissionActivity.PermissionCallback callback) {
        String[] permissions = {permission};
        ((BasePermissionActivity) getActivity()).requestPermession(permissions, noPermissionMsg, callback);
    }

    public void requestPermission(String[] permissions, String noPermissionMsg, BasePermissionActivity.PermissionCallback callback) {
        ((BasePermissionActivity) getActivity()).requestPermession(permissions, noPermissionMsg, callback);
    }

    @Override
    public void onNetworkStateChange(boolean network) {
        try {
            // The state flag is not forwarded; subscribers receive an empty payload on every
            // change and learn nothing of the new state from it.
            RxBus.getDefault().postEvent("rxbus_network_change", "");
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onConnectDevice() {
    }

    @Override
    public void onDisConnectDevice() {
    }

    public void getDefaultCountry(final SuccessCallback<Country> success) {

        // When nothing was saved, the defaults are code 86 and an empty name.
        final String countryCode = AppApplication.getInstance().getPreferences().getString("default_country_code", "86");
        final String countryName = AppApplication.getInstance().getPreferences().getString("default_country_name", "");
        final String areaFile = LanguageUtil.isChineseLocale() ? "area_cn.json" : "area_en.json";
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                // Runs inside the background task, behind the loading dialog that runThread shows
                // by default.
                List<Country> countries = CountryDataLoader.parseCountries(getContext(), areaFile);
                Country defaultCountry = null;
                Country codeCountry = null;
                // There is no break, so the last match of each kind wins. Priority is code plus
                // name, then code alone, then the first entry. Example: with entries A (code 1,
                // name X) and B (code 1, name Y), a saved code 1 with name Z gives B, and a saved
                // code 2 gives A.
                for (Country countryBean : countries) {
                    if (countryBean.region_code.equals(countryCode)) {
                        codeCountry = countryBean;
                    }
                    if (countryBean.region_code.equals(countryCode) && countryBean.region_name.equals(countryName)) {
                        defaultCountry = countryBean;
                    }
                }
                if (defaultCountry == null) {
                    if (codeCountry != null) {
                        defaultCountry = codeCountry;
                    } else {
                        defaultCountry = countries.get(0);
                    }
                }
                return defaultCountry;
            }

            @Override
            public void onResult(Object object) {
                // success is called only with a non-null country.
                if (object != null) {
                    success.onSuccess((Country) object);
                }
            }
        });

    }

    /**
     * For a non-null listener, exactly one of the two methods is called per completed check.
     */
    public interface VersionCheckCallback {
        void foundNewVersion(UpdateAppRespone appVersionBean);

        void curIsNewVersion();
    }

    protected boolean hasNetwork() {
        return hasNetwork(true);
    }

    /**
     * With showDialog true, a missing network also triggers the throttled no-network notice.
     */
    protected boolean hasNetwork(boolean showDialog) {
        boolean has = NetworkUtil.isNetworkAvailable(getContext());
        if (!has) {
            if (showDialog) {
                showNoNetworkDialog();
            }
        }
        return has;
    }

    public void showVersionDailog(UpdateAppRespone appVersionBean) {
        AppUpdateActivity.newInstance(getContext(), appVersionBean);
    }

    /**
     * Default check: a newer version opens AppUpdateActivity, and being current is ignored.
     */
    public void loadAppVersion() {
        loadAppVersion(new VersionCheckCallback() {
            @Override
            public void foundNewVersion(UpdateAppRespone appVersionBean) {
                showVersionDailog(appVersionBean);
            }

            @Override
            public void curIsNewVersion() {
            }
        });
    }

    public void loadAppVersion(final VersionCheckCallback listener) {
        // mPresenter must be set before this is called. A newer version is reported only when the
        // response is non-null and its hasVersion accepts the installed version name; anything
        // else counts as current. A null listener is allowed.
        mPresenter.getAppVersion(new SuccessCallback<UpdateAppRespone>() {
            @Override
            public void onSuccess(UpdateAppRespone appVersionBean) {
                handleVersion(appVersionBean);
            }

            public void handleVersion(UpdateAppRespone appVersionBean) {
                String curVersion = AppInfoUtils.getVersionName(getContext());
                if (appVersionBean != null
                        && appVersionBean.hasVersion(curVersion)) {
                    if (listener != null) {
                        listener.foundNewVersion(appVersionBean);
                    }
                } else {
                    if (listener != null) {
                        listener.curIsNewVersion();
                    }
                }
            }
        });
    }

    /**
     * Returns false whatever needConnected is.
     */
    public boolean isDeviceConnected(boolean needConnected) {
        return false;
    }

    /**
     * BaseNormalActivity forwards its results here; this default ignores them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

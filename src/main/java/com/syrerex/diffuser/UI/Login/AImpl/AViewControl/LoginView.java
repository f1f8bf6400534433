/*
 * Drives the login screen: it wires the account and password fields, keeps the login button
 * enabled only for a valid phone-or-email account with a password of at least six characters, and
 * starts either a password login or a third-party login through WeChat, QQ or Facebook. Text
 * changes from the EditTextHelper listeners and setCountryCode both lead into checkAccount and
 * checkRegisterBtnStatus. QQ results arrive through loginListener and Facebook results through
 * AuthLogin, and both end in loginThird, which hands the AuthUser and countryCode to the
 * presenter. Both presenter success paths store the user id in preferences, open HomeActivity and
 * close this screen.
 */
package com.syrerex.diffuser.UI.Login.AImpl.AViewControl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.social.UmengAuthHelper;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.tools.ValidateUtils;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.callback.ResultCallback;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseView;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthLogin;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthUser;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.user.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginView extends BaseView implements View.OnClickListener {
    private EditText etLoginNumber;
    private View imLoginNumberDel;
    private ImageView userNameCheckIv;
    private EditText etLoginPassword;
    private View passwordDelv;
    private ImageView passwordEyeIv;
    private Button btnLogin;
    private ImageView qqIv;
    private ImageView weixinIv;
    private ImageView facebookIv;

    /**
     * Set only by setCountryCode and passed unchanged to the presenter on every login; it stays
     * null until that call.
     */
    private String countryCode;
    private LoginPresenter presenter;
    /**
     * WeChat API handle, created once in the constructor and used only to send the authorization
     * request.
     */
    private IWXAPI api;
    private AuthLogin mAuthLogin;
    /**
     * The constructor casts the context, so it must be an Activity; QQ login and finishing the
     * screen both use it.
     */
    private Activity activity;
    private final String TAG="LoginView";

    public LoginView(Context context, BaseNormalImpl impl, View rootView, LoginPresenter presenter) {
        super(context, impl, rootView);
        this.activity= (Activity) context;
        this.presenter = presenter;
        this.etLoginNumber = findViewById(R.id.etLoginNumber);
        this.imLoginNumberDel = findViewById(R.id.imLoginNumberDel);
        this.userNameCheckIv = findViewById(R.id.userNameCheckIv);
        this.etLoginPassword = findViewById(R.id.etLoginPassword);
        this.passwordDelv = findViewById(R.id.passwordDelv);
        this.passwordEyeIv = findViewById(R.id.passwordEyeIv);

        passwordEyeIv.setOnClickListener(this);
        this.btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        this.weixinIv = findViewById(R.id.weixinIv);
        weixinIv.setOnClickListener(this);
        this.qqIv = findViewById(R.id.qqIv);
        qqIv.setOnClickListener(this);
        this.facebookIv = findViewById(R.id.facebookIv);
        facebookIv.setOnClickListener(this);

        // Passing false as the last argument creates the API without signature checking.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        // init runs last because it reads the view fields assigned above.
        init();
    }

    /**
     * Creates the QQ client if none exists, sets the initial button state, and attaches text and
     * focus listeners so the account icon and login button follow every edit.
     */
    private void init() {
        //第一个参数：传入你申请的QQ appid
        //第二个参数：传入您的Activity对象，即当前的activity对象或者上下文
        if (mTencent == null) {
            // QQ_APP_ID is a constant field, so it already holds its value here even though it is
            // declared further down.
            mTencent = Tencent.createInstance(QQ_APP_ID, context);
        }

        // Evaluated at once so the button starts dimmed and disabled while both fields are empty.
        checkRegisterBtnStatus();

        EditTextHelper numberHelp = new EditTextHelper(etLoginNumber, imLoginNumberDel);
        numberHelp.setOnFocusChangeListener(new EditTextHelper.OnFocusChangeListener() {
            @Override
            public void onFocusChange(String text, boolean hasFocus) {
                // Focus changes re-run only the button check; the account icon is updated on text
                // changes.
                checkRegisterBtnStatus();
            }
        });
        numberHelp.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                checkAccount(text);
                checkRegisterBtnStatus();
            }
        });

        EditTextHelper passwordHelp = new EditTextHelper(etLoginPassword, passwordDelv);
        passwordHelp.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // The eye toggle is hidden while the password is empty, since there is nothing to
                // reveal.
                passwordEyeIv.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                checkRegisterBtnStatus();
            }
        });

        // AuthLogin is used only by authLogin, which only the Facebook branch calls.
        mAuthLogin = new AuthLogin(activity);
    }

    /**
     * Shows a correct icon when the text passes either the phone or the email check and an error
     * icon otherwise; the icon is hidden entirely for empty text.
     */
    private void checkAccount(String account) {
        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);

        boolean correct = isPhone || isEmail;

        int ivCheckDrawable = R.mipmap.login_btn_error_nor;
        if (correct) {
            ivCheckDrawable = R.mipmap.login_btn_correct_nor;
        }

        userNameCheckIv.setImageResource(ivCheckDrawable);
        userNameCheckIv.setVisibility(TextUtils.isEmpty(account) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Enables the login button only when the trimmed account is a phone number or email and the
     * trimmed password has at least six characters; otherwise it is disabled and drawn at 30%
     * opacity. For example, a valid email with password "abc12" gives length 5, so the button
     * stays disabled.
     */
    private void checkRegisterBtnStatus() {
        String account = etLoginNumber.getText().toString().trim();
        String password = etLoginPassword.getText().toString().trim();
        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);

        boolean enable = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && password.length() >= 6 && (isPhone || isEmail);
        float alpha = enable ? 1f : 0.3f;
        btnLogin.setEnabled(enable);
        btnLogin.setAlpha(alpha);
    }

    /**
     * Chooses which social login icons appear for the dialing code, then re-applies the account
     * icon and button state to the text already entered. countryCode must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        if (countryCode.equalsIgnoreCase("86")) {
            //中国 QQ、微 信
            qqIv.setVisibility(View.VISIBLE);
            weixinIv.setVisibility(View.VISIBLE);
            facebookIv.setVisibility(View.GONE);
        } else if (countryCode.equalsIgnoreCase("852") || countryCode.equalsIgnoreCase("853") || countryCode.equalsIgnoreCase("886")) {
            //中国香港、中国澳门 、中国台湾   QQ、微 信、facebook
            qqIv.setVisibility(View.VISIBLE);
            weixinIv.setVisibility(View.VISIBLE);
            facebookIv.setVisibility(View.VISIBLE);
        } else {
            //除中国和其他三个地区以外，其他国家和地区只显示 facebook 登录
            qqIv.setVisibility(View.GONE);
            weixinIv.setVisibility(View.GONE);
            facebookIv.setVisibility(View.VISIBLE);
        }

        String account = etLoginNumber.getText().toString().trim();
        checkAccount(account);
        checkRegisterBtnStatus();
    }

    @Override
    public void onClick(View v) {
        // Taps inside the ClickUtil window are dropped, so a quick double tap sends one request.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnLogin:
                //登录
                postLogin();
                break;

            case R.id.passwordEyeIv:
                //关闭、开启密码
                clickEyePassword();
                break;

            case R.id.weixinIv:
                //微信第三方登录
                if (UmengAuthHelper.isAppInstalled(context, "com.tencent.mm")) {
                    // 获取微信登录权限
                    final SendAuth.Req req = new SendAuth.Req();
                    // Asks for all four listed scopes in one authorization request, with a fixed
                    // state value.
                    req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                    req.state = "none";
                    // Only sends the request; no WeChat reply is handled in this class.
                    api.sendReq(req);
                } else {
                    // Shown when the matching app package is not installed; all three providers
                    // use the same dialog.
                    mImpl.showOneBtnDialog("", context.getString(R.string.common_no_app_install), context.getString(R.string.common_ok)).showDialog();
                }

                break;

            case R.id.qqIv:
                // QQ第三方登录
                if (UmengAuthHelper.isAppInstalled(context, "com.tencent.mobileqq")) {
                    // The result comes back through loginListener, which parses the token and
                    // openid and then calls loginThird with the QQ type.
                    mTencent.login(activity, "all", loginListener);
                } else {
                    mImpl.showOneBtnDialog("", context.getString(R.string.common_no_app_install), context.getString(R.string.common_ok)).showDialog();
                }
                break;

            case R.id.facebookIv:
                //facebook第三方登录，类型 3
                if (UmengAuthHelper.isAppInstalled(context, "com.facebook.katana")) {
                    // Facebook goes through the permission request and then AuthLogin, whereas QQ
                    // and WeChat call their SDKs directly.
                    authLogin(AuthLogin.Type_FaceBook);
                } else {
                    mImpl.showOneBtnDialog("", context.getString(R.string.common_no_app_install), context.getString(R.string.common_ok)).showDialog();
                }

                break;
        }
    }

    /**
     * Created in init when null and used by the QQ branch of onClick.
     */
    public Tencent mTencent;
    private final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * BaseUiListener subclass whose doComplete turns a parsed QQ result into a server login.
     */
    public IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(AuthUser authUser) {
            Log.d(TAG, "doComplete");
            // QQ 登录类型 2
            loginThird(AuthLogin.Type_QQ, authUser);
        }
    };

    /**
     * Asks the hosting BasePermissionActivity for the listed runtime permissions and calls
     * successCallback once all have been handled. The context must be a BasePermissionActivity or
     * the cast below throws ClassCastException.
     */
    private void checkPermission(final SuccessCallback successCallback) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.CALL_PHONE);
        permissionList.add(Manifest.permission.READ_LOGS);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.SET_DEBUG_APP);
        permissionList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        permissionList.add(Manifest.permission.GET_ACCOUNTS);
        permissionList.add(Manifest.permission.WRITE_APN_SETTINGS);

        BasePermissionActivity.PermissionCallback permissionCallback = new BasePermissionActivity.PermissionCallback() {
            @Override
            public void onAgreen(String permission) {
            }

            @Override
            public void onRefuse(String permission) {

            }

            @Override
            public void allHandled(int requestCode, int refusedCount) {
                // Proceeds whatever refusedCount is, so the login continues even when some
                // permissions were refused; an empty string is passed as the result.
                if (successCallback != null) {
                    successCallback.onSuccess("");
                }
            }
        };

        // toArray with a zero-length array returns a new array sized to the list.
        String[] permessions = permissionList.toArray(new String[0]);
        ((BasePermissionActivity) context).requestPermession(permessions, permissionCallback);
    }

    //第三方登录
    private void authLogin(final int loginType) {

        // Runs the provider login only after the permission request finishes, then forwards the
        // resulting AuthUser to loginThird with the same loginType.
        checkPermission(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                mAuthLogin.login(loginType, new ResultCallback<AuthUser>() {
                    @Override
                    public void onSuccess(AuthUser response) {
                        Logger.d("onSuccess : " + response.toString(), LogLevel.DEBUG);
                        //获取了第三方登录信息，通知服务器登录
                        loginThird(loginType, response);


                    }

                    @Override
                    public void onFailed(String responseCode, String responseMsg) {
                        Log.i(TAG, " mAuthLogin.login onFailed.");
                        // On provider failure only a timeout toast is shown, whatever responseCode
                        // holds, and no server login is attempted.
                        mImpl.showToastFail(context.getString(R.string.third_request_timeout)).show();

                    }
                });
            }
        });
    }

    //调用服务器登录接口
    public void loginThird(int loginType, AuthUser response) {

        // Sends the provider type, the current countryCode and the provider identity to the
        // presenter; only the success case is handled here.
        presenter.loginThird(loginType, countryCode, response, new SuccessCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Log.i(TAG, "loginThird success");
                // Stores the returned uid under the same user_id key that postLogin writes.
                AppApplication.getInstance().getPreferences().put("user_id", user.getUid());
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                mImpl.showToastTips(context.getString(R.string.common_successfull), true);
                activity.finish();//结束当前的activity的生命周期
            }
        });
    }

    //显示隐藏密码
    private void clickEyePassword() {
        // The toggle keys on the input type being exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        // each branch sets the state the other branch tests for, so successive taps alternate
        // between them.
        if (etLoginPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            //显示密码
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Setting a password input type can switch the field to a monospace font, so the
            // default typeface is restored right after it.
            etLoginPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_not_visible_nor);
        } else {
            //隐藏密码
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etLoginPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_visible_nor);
        }
        // Puts the cursor back at the end of the text after the mode change.
        etLoginPassword.setSelection(etLoginPassword.getText().toString().length());
    }

    //去dashboard 页面
    private void postLogin() {
        // Reads the trimmed fields again rather than relying on the button state; empty input
        // returns without any message.
        String account = etLoginNumber.getText().toString().trim();
        String password = etLoginPassword.getText().toString().trim();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        // On success the uid is written to preferences, HomeActivity opens and finish() from the
        // base class runs; unlike loginThird, no success toast is shown.
        presenter.login(countryCode, account, password, new SuccessCallback<User>() {
            @Override
            public void onSuccess(User user) {
                AppApplication.getInstance().getPreferences().put("user_id", user.getUid());//存储用户ID
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Turns a QQ SDK completion into an AuthUser with openid as id and access_token as token, then
     * hands it to doComplete, which subclasses override.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.d(TAG, "onComplete");
            try {
                // The response must be a JSONObject holding both keys; a wrong type or a missing
                // key throws, is caught below, and doComplete is never called, so the login just
                // stops.
                JSONObject json = (JSONObject) response;

                String token = json.getString("access_token");
                String openId = json.getString("openid");

                AuthUser authUser = new AuthUser();
                authUser.id = openId;
                authUser.accessToken = token;

                doComplete(authUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void doComplete(AuthUser authUser) {
            Log.d(TAG, "doComplete");
        }

        /**
         * Errors and cancellations are only logged; the user sees no message.
         */
        @Override
        public void onError(UiError uiError) {
            Log.d(TAG, "onError");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }
}

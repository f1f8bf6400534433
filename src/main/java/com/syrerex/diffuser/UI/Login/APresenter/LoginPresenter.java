/*
 * Runs account actions through the Tuya user API for a view of type T: password login,
 * registration, verification-code requests, password reset and third-party login. Each public
 * method first calls showLoading, then picks an email or a phone API by whether the account
 * contains "@", and hands the SDK an anonymous callback. Every SDK callback calls
 * hideLoadingDialog first. On success it forwards the result to the caller's SuccessCallback,
 * which is a User for logins and registration and null for code and reset requests. On error it
 * only shows the error text as a toast, so the caller hears nothing of failures.
 */
package com.syrerex.diffuser.UI.Login.APresenter;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthLogin;
import com.syrerex.diffuser.UI.Login.AuthLogin.AuthUser;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class LoginPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {

    public LoginPresenter(T view) {
        super(view);
    }


    /**
     * login
     *
     * @param countryCode 国家区域代码
     * @param userName 邮箱 or 手机号
     * @param password 密码
     * @param callback 回调
     */
    public void login(String countryCode, String userName, String password, SuccessCallback<User> callback) {
        // Logs the country code and account but not the password.
        Logger.d("countryCode :" + countryCode + "  userName:" + userName, LogLevel.DEBUG);
        // The loading dialog is shown here and hidden only inside the SDK callbacks below.
        showLoading();
        //邮箱登录
        if (userName.contains("@")) {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, userName, password, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    // Hiding first means the dialog is already gone when the caller reacts to the
                    // result.
                    hideLoadingDialog();
                    // The callback is optional here; with null, a successful login only closes the
                    // dialog.
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    // The error code is dropped; only the message reaches the user.
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
        //普通手机号登录
        else {
            // Same result handling as the email branch; only the SDK call differs.
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, password, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoadingDialog();
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }


    /**
     * 注册
     * regist
     *
     * @param account     账号
     */
    public void regist(String countryCode, String account, String password, String code, SuccessCallback<User> callback) {
        // code is handed to the SDK as the verification code, after the password, for both email
        // and phone registration.
        showLoading();
        if (account.contains("@")) {
            TuyaHomeSdk.getUserInstance().registerAccountWithEmail(countryCode, account, password, code, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoadingDialog();
                    // As in login, a null callback is tolerated here.
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, account, password, code, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoadingDialog();
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }


    /**
     * query code
     */
    public void getCode(String countryCode, String account, SuccessCallback callback) {
        // The callback must be non-null, since both success paths call it without a check; it
        // receives null because the SDK returns no value.
        showLoading();
        if (account.contains("@")) {
            // Email uses the registration-specific code request, while phone uses the generic
            // getValidateCode.
            TuyaHomeSdk.getUserInstance().getRegisterEmailValidateCode(countryCode, account, new IResultCallback() {
                /**
                 * 失败回调函数
                 *
                 * @param code  错误码
                 * @param error 错误消息
                 */
                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }

                /**
                 * 成功函数回调
                 */
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    callback.onSuccess(null);
                }
            });
        } else {
            // This is the same phone request that getCodeForgetPassword makes.
            TuyaHomeSdk.getUserInstance().getValidateCode(countryCode, account, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }

    /**
     * query Forget code
     */
    public void getCodeForgetPassword(String countryCode, String account, SuccessCallback callback) {
        // Differs from getCode only in the email request, which uses getEmailValidateCode instead
        // of the registration one.
        showLoading();
        if (account.contains("@")) {
            TuyaHomeSdk.getUserInstance().getEmailValidateCode(countryCode, account, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance().getValidateCode(countryCode, account, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }

    /**
     * The SDK takes code before newPassword, the reverse of this method's parameter order. Despite
     * the SuccessCallback<User> type, success passes null.
     */
    public void resetPassword(String countryCode, String account, String newPassword, String code, SuccessCallback<User> callback) {
        showLoading();
        if (account.contains("@")) {
            TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, account, code, newPassword, new IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    // No null check here, so a callback is required.
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });

        } else {
            TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, account, code, newPassword, new IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }

    /**
     * 第三方认证登录
     *
     * @param type        1 wx 2 qq 3 facebook
     */
    public void loginThird(int type, String countryCode, AuthUser user, SuccessCallback<User> callback) {
        // Each provider reads different AuthUser fields: WeChat uses id, QQ uses id and
        // accessToken, and Facebook uses only accessToken.
        showLoading();
        if (type == AuthLogin.Type_Weichat) {
            TuyaHomeSdk.getUserInstance().loginByWechat(countryCode, user.id, new ILoginCallback() {
                @Override
                public void onSuccess(User tuyaUser) {
                    hideLoadingDialog();
                    if (callback != null) {
                        // The SDK's user is named tuyaUser so that it does not clash with the
                        // AuthUser parameter user.
                        callback.onSuccess(tuyaUser);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        } else if (type == AuthLogin.Type_QQ) {
            TuyaHomeSdk.getUserInstance().loginByQQ(countryCode, user.id, user.accessToken, new ILoginCallback() {
                @Override
                public void onSuccess(User tuyaUser) {
                    hideLoadingDialog();
                    if (callback != null) {
                        callback.onSuccess(tuyaUser);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        } else if (type == AuthLogin.Type_FaceBook) {
            TuyaHomeSdk.getUserInstance().loginByFacebook(countryCode, user.accessToken, new ILoginCallback() {
                @Override
                public void onSuccess(User tuyaUser) {
                    hideLoadingDialog();
                    if (callback != null) {
                        callback.onSuccess(tuyaUser);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingDialog();
                    showToast(error);
                }
            });
        }
    }
}

/*
 * Runs a reset-password form with three fields: account, verification code and new password. Each
 * edit re-checks the fields and enables or dims the get-code and submit buttons. A get-code tap
 * asks the presenter to send a code for the stored country code and account, and on success starts
 * a once-per-second Handler countdown on that button. Submitting sends country code, account,
 * password and code to the presenter and closes the screen on success. The owner calls
 * setCountryCode to store the code both requests use and to re-run every check.
 */
package com.syrerex.diffuser.UI.Login.AImpl.AViewControl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.android.commonbase.Utils.tools.ValidateUtils;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseView;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.tuya.smart.android.user.bean.User;

/**
 * 忘记密码
 */
public class ForgetPasswordView extends BaseView implements View.OnClickListener {

    private LoginPresenter presenter;
    private EditText etRegisNumber, etRegisValidate, etRegisPassword;
    private ImageView userNameCheckIv, userNameDelIv, codeDelIv, passwordEyeIv;
    private Button tvValidate, btnForget;
    private View passwordDelv;
    /**
     * Stays null until setCountryCode is called, and is handed to both presenter requests as it
     * is.
     */
    private String countryCode;

    /**
     * Seconds left in the resend countdown; mRunnable decrements it on each tick and puts it back
     * to 60 when the countdown ends.
     */
    private int totalSecond = 60;
    private Handler mHandler = new Handler();
    /**
     * When true, the next run of mRunnable ends the countdown early and clears the flag.
     */
    private boolean isStop = false;

    public ForgetPasswordView(Context context, BaseNormalImpl baseImpl, View rootView, LoginPresenter presenter) {
        super(context, baseImpl, rootView);
        this.presenter = presenter;
        etRegisNumber = findViewById(R.id.etRegisNumber);
        userNameCheckIv = findViewById(R.id.userNameCheckIv);
        userNameDelIv = findViewById(R.id.userNameDelIv);
        etRegisValidate = findViewById(R.id.etRegisValidate);
        codeDelIv = findViewById(R.id.codeDelIv);
        etRegisPassword = findViewById(R.id.etRegisPassword);
        passwordDelv = findViewById(R.id.passwordDelIv);
        passwordEyeIv = findViewById(R.id.passwordEyeIv);
        passwordEyeIv.setOnClickListener(this);

        tvValidate = findViewById(R.id.tvValidate);
        btnForget = findViewById(R.id.btnForget);
        btnForget.setOnClickListener(this);
        tvValidate.setOnClickListener(this);

        // Must run after every view is looked up, because the checks and listeners in init read
        // these fields.
        init();

    }

    private void init() {

        // Run once up front so both buttons match the fields' contents before any edit, e.g.
        // submit starts disabled while the account is empty.
        checkRegisterBtnStatus();
        checkGetCodeBtn();


        // Only account edits re-run checkGetCodeBtn, since the get-code button depends on the
        // account alone; each helper also gets its field's delete icon.
        new EditTextHelper(etRegisNumber, userNameDelIv).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                checkAccount(text);
                checkGetCodeBtn();
                checkRegisterBtnStatus();
            }
        });

        new EditTextHelper(etRegisValidate, codeDelIv).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {

                checkRegisterBtnStatus();
            }
        });

        new EditTextHelper(etRegisPassword, passwordDelv).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // The eye toggle is only shown once the password has text.
                passwordEyeIv.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);

                checkRegisterBtnStatus();
            }
        });

    }

    /**
     * Shows the correct icon when the text is a phone number or email and the error icon
     * otherwise, and hides the icon entirely for empty text.
     */
    private void checkAccount(String text) {
        boolean isPhone = ValidateUtils.isPhone(text);
        boolean isEmail = ValidateUtils.isEmail(text);
        int imageRes = isPhone || isEmail ? R.mipmap.login_btn_correct_nor : R.mipmap.login_btn_error_nor;
        userNameCheckIv.setImageResource(imageRes);
        userNameCheckIv.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The get-code button is enabled at full opacity only for a phone or email account; otherwise
     * it is disabled at 0.3 alpha.
     */
    private void checkGetCodeBtn() {
        String account = etRegisNumber.getText().toString().trim();

        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);
        boolean canNext = isPhone || isEmail;

        float alpha = canNext ? 1f : 0.3f;
        tvValidate.setEnabled(canNext);
        tvValidate.setAlpha(alpha);
    }

    /**
     * Submit needs all of: a non-empty account, a non-empty code, a trimmed password of at least 6
     * characters, and an account that is a phone or email. For example, "  abc12 " trims to 5
     * characters, so the button stays disabled; the code's length is not checked.
     */
    private void checkRegisterBtnStatus() {
        String account = etRegisNumber.getText().toString().trim();
        String validate = etRegisValidate.getText().toString().trim();
        String password = etRegisPassword.getText().toString().trim();

        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);

        boolean btnEnable = true;
        btnEnable = btnEnable && !TextUtils.isEmpty(account);
        btnEnable = btnEnable && !TextUtils.isEmpty(validate);
        btnEnable = btnEnable && !TextUtils.isEmpty(password) && password.length() >= 6;
        btnEnable = btnEnable && (isPhone || isEmail);

        float alpha = btnEnable ? 1f : 0.3f;
        btnForget.setEnabled(btnEnable);
        btnForget.setAlpha(alpha);
    }

    /**
     * The checks below do not read countryCode, but are re-run so icons and buttons are refreshed
     * along with it.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        checkAccount(etRegisNumber.getText().toString().trim());
        checkGetCodeBtn();
        checkRegisterBtnStatus();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped before any action runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnForget) {
            postResetPassword();
        } else if (id == R.id.passwordEyeIv) {
            clickEyePassword();
        } else if (id == R.id.tvValidate) {
            getCode();
        }
    }

    /*显示或隐藏密码*/
    private void clickEyePassword() {
        // The current state is read from the input type. If the field is showing the password, it
        // is switched to a masked password type with the closed-eye icon; otherwise it is switched
        // to the visible type with the open-eye icon.
        if (etRegisPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            etRegisPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etRegisPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The typeface is set after each input-type change so both states use the same default
            // font.
            etRegisPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_not_visible_nor);
        } else {
            etRegisPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etRegisPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etRegisPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_visible_nor);
        }

        // Puts the cursor back at the end of the text after the field's type is switched.
        etRegisPassword.setSelection(etRegisPassword.getText().toString().length());
    }

    /**
     * An empty account returns without a request; the button is only enabled for a valid account
     * anyway.
     */
    private void getCode() {

        String accountNumber = etRegisNumber.getText().toString().trim();
        if (TextUtils.isEmpty(accountNumber)) {
            return;
        }

        // Only success is handled here; on failure no countdown starts and the button keeps its
        // listener.
        presenter.getCodeForgetPassword(countryCode, accountNumber, new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                /*
                 * 验证码发送成功 开始倒计时
                 */
                // A countdown still running from an earlier tap is replaced, not doubled.
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        });

    }



    /**
     * Each tick first shows the remaining seconds, then either finishes or schedules itself again
     * one second later. While counting, the button's click listener is removed, so taps do nothing
     * even though it stays enabled.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String str = context.getResources().getString(
                    R.string.common_send_again);
            tvValidate.setText(totalSecond + "s");
            // From 60 the text runs "60s" to "0s", then the listener and text are restored and the
            // counter is back at 60 for the next countdown.
            if (totalSecond < 0 || isStop) {
                // Reattaching this view as the listener makes the button tappable again, and the
                // resend text replaces the last "-1s".
                tvValidate
                        .setOnClickListener(ForgetPasswordView.this);
                isStop = false;
                totalSecond = 60;
                tvValidate.setText(str);
            } else {
                mHandler.postDelayed(mRunnable, 1000);
                tvValidate.setOnClickListener(null);
                totalSecond--;
            }

        }
    };

    /**
     * An empty account or password stops silently; the code is not checked here, because submit is
     * only enabled when it is non-empty.
     */
    private void postResetPassword() {
        String accountNumber = etRegisNumber.getText().toString().trim();
        String code = etRegisValidate.getText().toString().trim();
        String psd = etRegisPassword.getText().toString().trim();

        if (TextUtils.isEmpty(accountNumber)) {
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            return;
        }

        presenter.resetPassword(countryCode, accountNumber, psd, code, new SuccessCallback<User>() {
            @Override
            public void onSuccess(User t) {
                // A successful reset closes this screen via BaseView.finish.
                finish();
            }
        });
    }
}

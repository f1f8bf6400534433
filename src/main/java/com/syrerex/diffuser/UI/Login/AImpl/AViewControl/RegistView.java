/*
 * Drives the registration screen: it validates the account, verification code and password fields,
 * tracks an agreement checkbox, requests a verification code and submits the registration through
 * LoginPresenter. Every text change and each checkbox tap re-runs checkRegisterBtnStatus, and
 * account changes also gate the code button through checkGetCodeBtn. After a code request
 * succeeds, mRunnable runs a once-per-second countdown on mHandler that blocks further code
 * requests until it ends. A successful registration opens HomeActivity and finishes this screen.
 */
package com.syrerex.diffuser.UI.Login.AImpl.AViewControl;

import android.content.Context;
import android.content.Intent;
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

import com.android.commonbase.Utils.tools.ClickUtil;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.tools.ValidateUtils;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseView;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.tuya.smart.android.user.bean.User;

public class RegistView extends BaseView implements View.OnClickListener {
    private EditText etRegisNumber;
    private ImageView userNameCheckIv;
    private ImageView userNameDelIv;
    private EditText etRegisValidate;
    private ImageView codeDelIv;
    private EditText etRegisPassword;
    private View passwordDelv;
    private ImageView passwordEyeIv;
    private Button tvValidate;
    private Button btnRegister;
    private ImageView checkServiceIv;

    private String countryCode;
    private LoginPresenter presenter;
    /**
     * Seconds left in the code countdown; reset to 60 when a countdown ends.
     */
    private int totalSecond = 60;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this view, so
     * mRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, the next tick ends the countdown early and clears the flag.
     */
    private boolean isStop = false;


    public RegistView(Context context, BaseNormalImpl impl, View rootView, LoginPresenter presenter) {
        super(context, impl, rootView);
        this.presenter = presenter;

        this.etRegisNumber = findViewById(R.id.etRegisNumber);
        this.userNameCheckIv = findViewById(R.id.userNameCheckIv);
        this.userNameDelIv = findViewById(R.id.userNameDelIv);
        this.etRegisValidate = findViewById(R.id.etRegisValidate);
        this.codeDelIv = findViewById(R.id.codeDelIv);

        this.etRegisPassword = findViewById(R.id.etRegisPassword);
        this.passwordDelv = findViewById(R.id.passwordDel1Iv);
        this.passwordEyeIv = findViewById(R.id.passwordEye1Iv);
        passwordEyeIv.setOnClickListener(this);

        this.tvValidate = findViewById(R.id.tvValidate);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.checkServiceIv = findViewById(R.id.checkServiceIv);
        checkServiceIv.setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.tvValidate).setOnClickListener(this);

        init();

    }

    private void init() {
        // Both buttons start in their computed state, which is disabled while the fields are
        // empty.
        checkRegisterBtnStatus();
        checkGetCodeBtn();
        EditTextHelper phoneHelp = new EditTextHelper(etRegisNumber, userNameDelIv);
        phoneHelp.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Account edits update the icon, the code button and the register button; the code
                // and password fields affect only the register button.
                checkAccount(text);
                checkGetCodeBtn();
                checkRegisterBtnStatus();
            }
        });

        EditTextHelper codeHelp = new EditTextHelper(etRegisValidate, codeDelIv);
        codeHelp.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                checkRegisterBtnStatus();
            }
        });

        EditTextHelper passwordHelp = new EditTextHelper(etRegisPassword, passwordDelv);
        passwordHelp.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                passwordEyeIv.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                checkRegisterBtnStatus();
            }
        });
    }

    /**
     * Correct icon for a phone number or email, error icon otherwise, hidden when empty. The |
     * operator evaluates both checks but gives the same result as ||.
     */
    private void checkAccount(String account) {
        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);

        boolean correct = isPhone | isEmail;

        int ivCheckDrawable = R.mipmap.login_btn_error_nor;
        if (correct) {
            ivCheckDrawable = R.mipmap.login_btn_correct_nor;
        }

        userNameCheckIv.setImageResource(ivCheckDrawable);
        userNameCheckIv.setVisibility(TextUtils.isEmpty(account) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The code button depends only on the account being a phone number or email and is dimmed to
     * 30% when disabled. During a countdown this can re-enable it, but taps still do nothing
     * because mRunnable removes its click listener.
     */
    private void checkGetCodeBtn() {
        String phone = etRegisNumber.getText().toString().trim();
        boolean isPhone = ValidateUtils.isPhone(phone);
        boolean isEmail = ValidateUtils.isEmail(phone);

        boolean enable = isPhone | isEmail;
        float alpha = enable ? 1f : 0.3f;
        tvValidate.setEnabled(enable);
        tvValidate.setAlpha(alpha);
    }

    /**
     * Requires a non-empty account, code and password, a password of at least six characters, a
     * valid account and the agreement checked. For example, a valid phone number, code "1234" and
     * password "secret1" still leave the button disabled while checkServiceIv's tag is "0".
     */
    private void checkRegisterBtnStatus() {
        String account = etRegisNumber.getText().toString().trim();
        String code = etRegisValidate.getText().toString().trim();
        String password = etRegisPassword.getText().toString().trim();
        boolean isPhone = ValidateUtils.isPhone(account);
        boolean isEmail = ValidateUtils.isEmail(account);

        boolean enable = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) &&
                password.length() >= 6 && (isPhone | isEmail);

        // The tag holds the agreement state as "0" or "1" and must already be set when init runs,
        // since getTag().toString() is called on it.
        if (checkServiceIv.getTag().toString().equals("0")) {
            enable = false;
        }
        float alpha = enable ? 1f : 0.3f;
        btnRegister.setEnabled(enable);
        btnRegister.setAlpha(alpha);
    }

    /**
     * Stores the code that getCode and postRegist send, then re-runs all three checks on the text
     * already entered.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;

        String account = etRegisNumber.getText().toString().trim();
        checkAccount(account);
        checkGetCodeBtn();
        checkRegisterBtnStatus();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnRegister:
                //注 册
                postRegist();
                break;

            case R.id.passwordEye1Iv:
                //关 闭、开启密码
                clickEyePassword();
                break;

            case R.id.tvValidate:
                //获 取验证码
                getCode();
                break;

            case R.id.checkServiceIv:
                // The tag flips between "0" (not agreed) and "1" (agreed) with a matching image,
                // and the register button is then re-evaluated.
                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    checkServiceIv.setImageResource(R.mipmap.login_btn_agreement_pre);
                } else {
                    v.setTag("0");
                    checkServiceIv.setImageResource(R.mipmap.login_btn_agreement_nor);
                }
                checkRegisterBtnStatus();
                break;

        }
    }


    //显示隐藏密码
    private void clickEyePassword() {
        // The exact input-type match decides the branch, and each branch sets the state the other
        // one tests for, so taps alternate.
        if (etRegisPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            //显示密码
            etRegisPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etRegisPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etRegisPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_not_visible_nor);
        } else {
            //隐藏密码
            etRegisPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etRegisPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etRegisPassword.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_visible_nor);
        }

        // 切换后将EditText光标置于末尾
        etRegisPassword.setSelection(etRegisPassword.getText().toString().length());
    }

    //获 取验证码
    private void getCode() {
        // Needs a non-empty account; only the success case is handled here, and it starts the
        // countdown.
        String account = etRegisNumber.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        presenter.getCode(countryCode, account, new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // post() runs the first tick at once, showing "60s" with no one-second wait.
                // A countdown still running from an earlier tap is replaced, not doubled.
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        });

    }

    //去dashboard页面
    private void postRegist() {
        String account = etRegisNumber.getText().toString().trim();
        String code = etRegisValidate.getText().toString().trim();
        String password = etRegisPassword.getText().toString().trim();

        // Only account and password are checked here; an empty code is kept out only by the
        // register button being disabled.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        // Arguments go in the order countryCode, account, password, code; unlike the login paths,
        // nothing is saved to preferences before HomeActivity opens.
        presenter.regist(countryCode, account, password, code, new SuccessCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                finish();
            }
        });
    }

    //倒计时实现
    Runnable mRunnable = new Runnable() {

        // Each tick shows the current count and either reschedules itself one second later or,
        // once the count is below zero or isStop is set, restores the button's listener, resets
        // the count to 60 and shows the send-again text.
        @Override
        public void run() {
            String str = context.getResources().getString(R.string.common_send_again);
            tvValidate.setText(totalSecond + "s");
            // Trace: the first tick shows "60s" and leaves 59; the tick that shows "0s" leaves -1;
            // the next tick sets "-1s", takes this branch and replaces it at once with the
            // send-again text, so the countdown lasts about 61 seconds.
            if (totalSecond < 0 || isStop) {
                tvValidate.setOnClickListener(RegistView.this);
                isStop = false;
                totalSecond = 60;
                tvValidate.setText(str);
            } else {
                mHandler.postDelayed(mRunnable, 1000);
                // Removing the listener, not disabling the button, is what blocks new code
                // requests during the countdown, so checkGetCodeBtn cannot undo it.
                tvValidate.setOnClickListener(null);
                totalSecond--;
            }
        }
    };
}

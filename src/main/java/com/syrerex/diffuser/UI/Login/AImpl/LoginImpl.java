/*
 * Runs the login screen. LoginView handles the form, while this class routes the register,
 * forgot-password and country-code taps, and keeps the country code shown on screen in step with
 * the one the form uses. The country starts null: onResume loads the default each time until one
 * is set, and a Country returned by the picker replaces it. loginView is public so LoginActivity
 * can pass third-party login results to its listener and to loginThird.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.AViewControl.LoginView;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.UI.Login.ChooseCountryActivity;
import com.syrerex.diffuser.UI.Login.ForgetPasswordActivity;
import com.syrerex.diffuser.UI.Login.RegistActivity;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class LoginImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    public LoginView loginView;

    private TextView countryCodeTv;

    /**
     * Null until the default-country callback or the picker supplies a country.
     */
    private Country mCountry;

    public LoginImpl(Activity mActivity, Context mContext) {
        super(mActivity, mContext, false);
    }

    @Override
    public void initView() {
        countryCodeTv = findViewById(R.id.countryCodeTv);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.registTipTv, this);
        setOnClick(R.id.tvForgetPwd, this);
        setOnClick(R.id.countryCodeTv, this);
        setOnClick(R.id.countryCodeLayout, this);
    }

    /**
     * Returns "86" when no country has been chosen, and also if reading the code throws.
     */
    private String getCountryCode(){
        try{
            return mCountry!=null?mCountry.region_code:"86";
        }catch (Exception e){
            e.printStackTrace();
            return "86";
        }
    }

    @Override
    public void initData() {
        // The LoginPresenter cast matches the presenter LoginActivity creates before calling init.
        loginView = new LoginView(getActivity(), this, findViewById(R.id.layoutLogin), (LoginPresenter) mPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while no country is set. A country set by the picker result before onResume
        // is therefore kept.
        if (mCountry == null) {
            loadDefaultCountry();
        }
    }

    private void loadDefaultCountry(){
        getDefaultCountry(new SuccessCallback<Country>() {
            @Override
            public void onSuccess(Country result) {
                if (result!=null){
                    mCountry = result;
                    loginView.setCountryCode(mCountry.region_code);
                    countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registTipTv) {
            //注册界面
            startActivity(RegistActivity.class);
        } else if (v.getId() == R.id.countryCodeTv || v.getId() == R.id.countryCodeLayout) {
            //选择国家码
            startActivityForResult(ChooseCountryActivity.class);
        } else if (v.getId() == R.id.tvForgetPwd) {

            startActivity(ForgetPasswordActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result is recognised by the "Country" extra alone. The label is updated first,
        // then the form gets the code through getCountryCode.
        if (data != null && data.hasExtra("Country")) {
            mCountry = (Country) data.getSerializableExtra("Country");
            countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
            loginView.setCountryCode(getCountryCode());
        }
    }



}

/*
 * Sets up the forgot-password screen and keeps its country code in step with the user's choice.
 * Form handling goes to a ForgetPasswordView built over forgetPasswordLayout with the
 * LoginPresenter, and this class only supplies it with the selected region code. The code comes
 * first from getDefaultCountry and is then replaced by any Country the country picker returns.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.AViewControl.ForgetPasswordView;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.UI.Login.ChooseCountryActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class ForgetPasswordImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private ForgetPasswordView forgetPasswordView;
    private Country mCountry;
    private TextView countryCodeTv;

    public ForgetPasswordImpl(Activity mActivity, Context mContext) {
        super(mActivity, mContext, false);
    }

    @Override
    public void initView() {
        mTitleType1.setBackgroundColor(Color.WHITE);
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.mipmap.nav_btn_back_nor));
        findViewById(R.id.titleLine).setVisibility(View.GONE);
        countryCodeTv = findViewById(R.id.countryCodeTv);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.countryCodeTv, this);
    }

    @Override
    public void initData() {
        // The cast matches the LoginPresenter that ForgetPasswordActivity installs. The view is
        // created before loadDefaultCountry because that method's callback calls it.
        forgetPasswordView = new ForgetPasswordView(getContext(), this, findViewById(R.id.forgetPasswordLayout), (LoginPresenter) mPresenter);

        loadDefaultCountry();
    }


    private void loadDefaultCountry(){
        getDefaultCountry(new SuccessCallback<Country>() {
            @Override
            public void onSuccess(Country result) {
                // A null result leaves both the label and the view's code as they were.
                if (result!=null){
                    mCountry = result;
                    forgetPasswordView.setCountryCode(mCountry.region_code);
                    // The label shows the name, two spaces, then the code after a plus sign.
                    countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
                }
            }
        });
    }

    /**
     * Only countryCodeTv is registered, so every click opens the country picker.
     */
    @Override
    public void onClick(View v) {
        startActivityForResult(ChooseCountryActivity.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a choice returns no data or no "Country" extra, which keeps the
        // current country. requestCode and resultCode are not checked.
        if (data != null && data.hasExtra("Country")) {
            mCountry = (Country) data.getSerializableExtra("Country");
            forgetPasswordView.setCountryCode(mCountry.region_code);
            countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
        }

    }
}

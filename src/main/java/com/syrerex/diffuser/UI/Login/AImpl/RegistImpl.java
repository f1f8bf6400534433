/*
 * Controls the registration screen. It styles the title bar and wires the login link, country
 * picker, and service and privacy links to onClick. It builds a RegistView over the register
 * layout with the shared presenter, then loads a default country. A country returned from the
 * picker is written to the label and pushed into RegistView, as is the default one.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.tools.ClickUtil;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AImpl.AViewControl.RegistView;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.syrerex.diffuser.UI.Login.APresenter.LoginPresenter;
import com.syrerex.diffuser.UI.Login.ChooseCountryActivity;
import com.syrerex.diffuser.UI.Login.WebViewActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.android.commonbase.Utils.callback.SuccessCallback;

/**
 * 注册界面
 */
public class RegistImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {


    private RegistView registView;
    private TextView tvValidate, countryCodeTv,tvservice,tvprivate;
    /**
     * Null until a default country is loaded or one is picked; getCountryCode falls back to "86"
     * while it is null.
     */
    private Country mCountry;

    public RegistImpl(Activity activity, Context context) {
        super(activity, context, false);
    }

    @Override
    public void initView() {
        mTitleType1.setBackgroundColor(Color.WHITE);
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.mipmap.nav_btn_back_nor));

        // The divider under the title bar is hidden on this screen.
        findViewById(R.id.titleLine).setVisibility(View.GONE);

        tvValidate = findViewById(R.id.tvValidate);
        countryCodeTv = findViewById(R.id.countryCodeTv);
        tvservice=findViewById(R.id.serviceTv);
        tvprivate=findViewById(R.id.privateTv);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.loginTipTv, this);
        tvValidate.setOnClickListener(this);
        countryCodeTv.setOnClickListener(this);

        tvservice.setOnClickListener(this);
        tvprivate.setOnClickListener(this);
    }

    /**
     * Returns the picked country's region code, or "86" when none is set or reading it throws.
     */
    private String getCountryCode() {
        try {
            if (mCountry != null) {
                return mCountry.region_code;
            }
            return "86";
        } catch (Exception e) {
            e.printStackTrace();
            return "86";
        }
    }

    @Override
    public void initData() {

        // mPresenter must be a LoginPresenter or this cast throws. The view is built before
        // loadDefaultCountry because that callback calls registView.setCountryCode.
        registView = new RegistView(getContext(), this, findViewById(R.id.layoutRegister), (LoginPresenter) mPresenter);

        loadDefaultCountry();
    }

    private void loadDefaultCountry() {
        getDefaultCountry(new SuccessCallback<Country>() {
            @Override
            public void onSuccess(Country country) {
                // A null default country leaves mCountry, the label and RegistView unchanged.
                if (country != null) {
                    mCountry = country;
                    registView.setCountryCode(mCountry.region_code);
                    // The label is the region name, two spaces, then "+" and the code, e.g. name X
                    // with code 86 gives "X  +86".
                    countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.getId()==R.id.loginTipTv){
            finish();
        }else if (v.getId()==R.id.countryCodeTv){
            // The picked country comes back through onActivityResult.
            startActivityForResult(ChooseCountryActivity.class);
        }else if (v.getId()==R.id.serviceTv){
            // The service and privacy links open the same title string with different URLs.
            WebViewActivity.GoLink(getContext(), getString(R.string.account_service_agreement),getString(R.string.uc_user_service_url));
        }else if (v.getId()==R.id.privateTv){
            WebViewActivity.GoLink(getContext(), getString(R.string.account_service_agreement),getString(R.string.uc_user_agreement_url));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any result carrying a "Country" extra is taken,
        // and that extra must deserialize to a Country.
        if (data != null && data.hasExtra("Country")) {
            mCountry = (Country) data.getSerializableExtra("Country");
            countryCodeTv.setText(mCountry.region_name + "  +" + mCountry.region_code);
            registView.setCountryCode(getCountryCode());
        }
    }
}

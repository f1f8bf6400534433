/*
 * Shows the privacy terms with two tappable phrases and two buttons, and records whether the user
 * accepts. onCreate sets the layout, init builds the link text, setListener wires the buttons, and
 * swipe-back is turned off; Back is ignored. Declining finishes every activity in the
 * ActivityStack. Accepting stores a flag under PROTOCOL_FLAG_KEY, returns RESULT_OK and closes;
 * LoginActivity checks that key to decide whether to show this screen.
 */
package com.syrerex.diffuser.UI.Login;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.Global.GlobalConstants;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

/**
 * 隐私协议弹框
 */
public class ProtocolActivity extends BaseNormalActivity  implements View.OnClickListener {

    private TextView protocolTv;
    private TextView notUseTv;
    private TextView acceptTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before init because the findViewById calls in init need the layout
        // inflated.
        setContentView(getContentLayoutId());
        init();
        setListener();
        setSwipeBackEnable(false);
    }

    @Override
    public void onBackPressed() {
    }


    private void setListener() {
        notUseTv.setOnClickListener(this);
        acceptTv.setOnClickListener(this);
    }

    @Override
    public void init() {
        protocolTv = findViewById(R.id.protocolTv);
        notUseTv = findViewById(R.id.notUseTv);
        acceptTv = findViewById(R.id.acceptTv);
        String info = getString(R.string.welcome_protocol_message1);

        String key1 = getString(R.string.protocol_account_service_user_agreement);
        // Each key phrase has to appear inside the message text. Its indexOf position becomes the
        // span start, and that start plus the phrase length becomes the end.
        int start1 = info.indexOf(key1);
        String key2 = getString(R.string.protocol_account_service_privacy_agreement);
        int start2 = info.indexOf(key2);

        SpannableString spannableString = new SpannableString(info);
        // Type 1 marks the user agreement span and type 2 the privacy span; Clickable.onClick
        // tells them apart by this number.
        spannableString.setSpan(new Clickable(1), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable(2), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolTv.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps. Without it the
        // phrases would only show in the link style.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Styles one phrase as a link and opens the page chosen by type.
     */
    class Clickable extends ClickableSpan {
        private int type;

        public Clickable(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the phrase in color_00CA9D, with no underline, on a color_FFFFFF background.
            ds.setColor(getResources().getColor(R.color.color_00CA9D));
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(R.color.color_FFFFFF);
        }

        @Override
        public void onClick(View widget) {
            // Taps that come too soon after the last one are dropped, so a quick double tap does
            // not open two web pages.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // Type 1 opens the user agreement page. Any other type opens the second page, titled
            // as the privacy agreement.
            if (type == 1) { //用户协议
                WebViewActivity.GoLink(ProtocolActivity.this, getString(R.string.account_service_user_agreement),
                        getString(R.string.uc_user_service_url));
            } else { //隐私协议
                WebViewActivity.GoLink(ProtocolActivity.this, getString(R.string.account_service_privacy_agreement),
                        getString(R.string.uc_user_agreement_url));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notUseTv: //退出应用
                try{
                    // Declining closes every activity, including a LoginActivity waiting for this
                    // result. An exception here is only printed.
                    ActivityStack.getInstance().finishAllActivities();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.acceptTv: //同意，保存至本地
                // The value is stored exactly as spelled here; readers must use the same key and
                // string. RESULT_OK then tells the caller that the user accepted.
                AppApplication.getInstance().getPreferenceHelper().put(GlobalConstants.PROTOCOL_FLAG_KEY, "Protocal_Flag_Click");
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_protocol;
    }
}

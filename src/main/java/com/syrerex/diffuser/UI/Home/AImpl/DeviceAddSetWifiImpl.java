/*
 * Collects the Wi-Fi name and password for pairing. The name field is filled from the current
 * connection once the location permission is granted, on each resume, and whenever the receiver
 * reports a Wi-Fi or connectivity change. A 5 GHz connection leaves the field as it is and shows a
 * tip instead. Text listeners keep the confirm button enabled only while both trimmed fields are
 * non-empty, and confirming opens the connect screen with both values and the product id. A link
 * in the hint opens the help screen, and another button opens the system Wi-Fi picker.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.tools.WifiUtil;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.DeviceAddConnectActivity;
import com.syrerex.diffuser.UI.Home.DeviceAddSetWifiInfoActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class DeviceAddSetWifiImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements BaseRecyclerAdapter.OnItemClickListener {

    private EditText wifiNameEt;
    private View imLoginNumberDel;
    private EditText wifiPasswordEt;
    private View passwordDelIv;
    private ImageView passwordEyeIv;
    private Button comfirmBtn;
    private String mProductId = "";

    /**
     * Registered in onResume and unregistered in onPause, so SSID updates arrive only while this
     * screen is in front.
     */
    BroadcastReceiver receiver = new NetWorkReceiver();

    public DeviceAddSetWifiImpl(Activity activity, Context context,String productId) {
        super(activity, context, false);
        this.mProductId = productId;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_add_device));

        wifiNameEt = findViewById(R.id.wifiNameEt);
        imLoginNumberDel = findViewById(R.id.imLoginNumberDel);
        wifiPasswordEt = findViewById(R.id.wifiPasswordEt);
        passwordEyeIv = findViewById(R.id.passwordEyeIv);
        passwordDelIv = findViewById(R.id.passwordDelIv);
        comfirmBtn = findViewById(R.id.comfirmBtn);

        initWifiInfo();
        initPasswordView();
    }

    private void initWifiInfo() {
        TextView textView = this.findViewById(R.id.text_hint);
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        String firstHint = getContext().getString(R.string.set_wifi_hint);
        String resolutionMethod = getContext().getString(R.string.wifi_resolution_method);
        // The hint is the first text, two spaces, then the help text; every span below runs from
        // the end of the first text to the end, so the two spaces belong to the link.
        spanText.append(firstHint).append("  ").append(resolutionMethod);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Ignores a quick second tap so the help screen is not opened twice.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                startActivity(DeviceAddSetWifiInfoActivity.class);
            }
        }, firstHint.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        // Draws the range in the paint's link color without an underline; the ForegroundColorSpan
        // added next also colors the same range with a fixed blue.
        spanText.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        }, firstHint.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#008FFF")), firstHint.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a link movement method, taps on the text would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanText);
    }

    private void initPasswordView() {
        // Runs once before any typing, so the button starts disabled and dimmed while both fields
        // are empty.
        checkRegisterBtnStatus();
        new EditTextHelper(wifiNameEt, imLoginNumberDel).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String textContent) {
                checkRegisterBtnStatus();
            }
        });
        new EditTextHelper(wifiPasswordEt, passwordDelIv).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String textContent) {
                // The eye and clear icons show only while the password field holds text.
                passwordEyeIv.setVisibility(TextUtils.isEmpty(textContent) ? View.INVISIBLE : View.VISIBLE);
                passwordDelIv.setVisibility(TextUtils.isEmpty(textContent) ? View.INVISIBLE : View.VISIBLE);
                checkRegisterBtnStatus();
            }
        });
    }

    private void checkRegisterBtnStatus() {
        // Both fields are trimmed, so whitespace alone counts as empty: a name of "Home" with a
        // password of "  " leaves the button disabled at alpha 0.3.
        boolean isNullWifiName = TextUtils.isEmpty(wifiNameEt.getText().toString().trim());
        boolean isNullPwd = TextUtils.isEmpty(wifiPasswordEt.getText().toString().trim());
        boolean isOk = !isNullWifiName && !isNullPwd;
        float alpha = isOk ? 1f : 0.3f;
        comfirmBtn.setEnabled(isOk);
        comfirmBtn.setAlpha(alpha);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.comfirmBtn, this);
        setOnClick(R.id.changeWifiTv, this);
        setOnClick(R.id.passwordEyeIv, this);
    }

    @Override
    public void initData() {
        // The SSID can be read only with the location permission; ask for it and read once granted.
        ((BaseNormalActivity) getActivity()).requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, permission -> getWifiInfo());
    }

    private void getWifiInfo(){
        //获取wifi的ssid
        if(!WifiUtil.canReadWifiInfo(getContext())){
            return;
        }
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getContext().WIFI_SERVICE);
        wifiManager.getWifiState();
        //获取当前连接的WiFi热点
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //获取当前连接的wifi的ssid
        String ssid;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        } else {
            ssid = "";
        }
        // An empty SSID, or one containing "unknow", leaves the field untouched. Otherwise the
        // double quotes the platform puts around the name are removed, so "\"Home\"" becomes Home.
        if (!TextUtils.isEmpty(ssid) && !ssid.contains("unknow")) {
            ssid=ssid.replace("\"","");
        }else {
            return;
        }
        boolean is5Ghz = WifiUtil.is5GHz(getContext());
        // Only a connection that is not 5 GHz fills the field, with the cursor placed at the end;
        // on 5 GHz a tip is shown instead.
        if(!is5Ghz){
            wifiNameEt.setText(ssid);
            wifiNameEt.setSelection(ssid.length());
        }else {
            showToast(getString(R.string.device_wifi_tip));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmBtn:
                String wifiName = wifiNameEt.getText().toString().trim();
                String wifiPassword = wifiPasswordEt.getText().toString().trim();
                // The empty check is repeated here, on top of the button's enabled state.
                if(TextUtils.isEmpty(wifiName)||TextUtils.isEmpty(wifiPassword)){
                    return;
                }
                DeviceAddConnectActivity.go(getContext(),wifiName,wifiPassword,mProductId);
                break;
            case R.id.changeWifiTv:
                Intent intent = new Intent();
                // Opens the system Wi-Fi picker; coming back runs onResume, which reads the SSID
                // again.
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                getActivity().startActivity(intent);
                break;
            case R.id.passwordEyeIv:
                clickEyePassword();
                break;
        }
    }

    /**
     * 密码显示/隐藏按钮点击事件
     */
    private void clickEyePassword() {
        // The current input type chooses the branch. Each branch sets the type the other one tests
        // for, so each click alternates between them.
        if (wifiPasswordEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            wifiPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //密码不可见
            wifiPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            wifiPasswordEt.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_not_visible_nor);
        } else {
            wifiPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // 密码可见
            wifiPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            wifiPasswordEt.setTypeface(Typeface.DEFAULT);
            passwordEyeIv.setImageResource(R.mipmap.login_btn_visible_nor);
        }
        // Puts the cursor back at the end after the input type change.
        wifiPasswordEt.setSelection(wifiPasswordEt.getText().toString().length());
    }

    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // Reads the SSID again on every broadcast, whatever its action.
            getWifiInfo();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //广播接收wifi状态
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(receiver, myIntentFilter);

        // Also read here right away, since the receiver may not fire until the connection next
        // changes.
        getWifiInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            // Wrapped because unregistering a receiver that is not registered throws an exception.
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

}

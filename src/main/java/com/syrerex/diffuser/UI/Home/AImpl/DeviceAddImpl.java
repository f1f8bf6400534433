/*
 * Shows the pairing guide for the chosen product. initData picks a guide picture and two inline
 * icons by product id, then builds a hint text with the icons placed where the string resources
 * hold placeholders. The confirm button passes the product id on to the Wi-Fi entry screen.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.tools.ImageLoader;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.DeviceAddSetWifiActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

/**
 * 添加设备
 */

public class DeviceAddImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements BaseRecyclerAdapter.OnItemClickListener {

    private String mProductId = "";

    public DeviceAddImpl(Activity activity, Context context,String productId) {
        super(activity, context, false);
        this.mProductId = productId;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_add_device));
    }

    @Override
    public void setListener() {
        setOnClick(R.id.comfirmBtn, this);
    }

    @Override
    public void initData() {
        try {
            // The two strings together must hold exactly two "%s" placeholders. Each is replaced
            // by one non-breaking space, which becomes an icon (a plain space that ends a line is
            // not drawn).
            String hintString = getString(R.string.home_add_both_press);
            hintString += getString(R.string.home_add_maeksure_flashing);
            int startIndex = hintString.indexOf("%s");
            // If there is no placeholder, both indices are -1; setSpan then throws, and the catch
            // below leaves the hint text as it was.
            int endIndex = hintString.lastIndexOf("%s");
            hintString = hintString.replace("%s","\u00A0");
            int leftResId = R.mipmap.icon_switch;
            int rightResId = R.mipmap.icon_lighting;
            // Any id other than 019, including 007 or an empty id, falls to the default guide with
            // the scent and mist icons. A null id makes the string switch throw, and the catch
            // absorbs it.
            switch (mProductId) {
                case DeviceConstants.product_id_019:
                    ImageLoader.load(mApplication.getApplicationContext(), R.mipmap.device_add_019, findViewById(R.id.img_guide));
                    leftResId = R.mipmap.icon_switch;
                    rightResId = R.mipmap.icon_lighting;
                    break;
                default:
                    ImageLoader.load(mApplication.getApplicationContext(), R.mipmap.device_add_007, findViewById(R.id.img_guide));
                    leftResId = R.mipmap.icon_scent;
                    rightResId = R.mipmap.icon_mist;
                    break;
            }
            SpannableString spannableString = new SpannableString(hintString);
            ImageSpan leftImageSpan = new ImageSpan(getContext(), leftResId, ImageSpan.ALIGN_BASELINE);
            ImageSpan rightImageSpan = new ImageSpan(getContext(), rightResId, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(leftImageSpan, startIndex, startIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(rightImageSpan, endIndex - 1, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView textHint = findViewById(R.id.text_hint);
            textHint.setText(spannableString);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmBtn:
                    Intent intent = new Intent(getContext(), DeviceAddSetWifiActivity.class);
                    // The product id travels on so later pairing steps can match the device
                    // against it.
                    intent.putExtra(DeviceAddSetWifiActivity.EXTRA_DATA, mProductId);
                    getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}

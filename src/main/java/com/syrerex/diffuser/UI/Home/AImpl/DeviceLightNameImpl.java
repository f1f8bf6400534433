/*
 * Edits the display name of a device's light using a field limited to 20 allowed characters, with
 * a live "n/20" counter and a title Save action that is active only while the field is not empty.
 * On each resume with network, the current name is read from the device's data-point list and
 * placed in the field. Save checks the network and the device's online state, sends the trimmed
 * name through DeviceSetPresenter and closes the page on success.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.tools.CharCheckUtil;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DpModel;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

import java.util.List;

public class DeviceLightNameImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private EditText et_nickname;
    private TextView tv_nickname_num;

    private Device device;
    private LinearLayout ll_nickname_clear;

    public DeviceLightNameImpl(Activity activity, Context context, Device device) {
        super(activity, context, false);
        this.device = device;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.device_light_name));
        mTitleType1.setRightImageVisibility(View.GONE);
        mTitleType1.setRightText(getString(R.string.common_save));
        et_nickname = $(R.id.et_nickname);
        et_nickname.setHint(R.string.device_light_name);

        tv_nickname_num = $(R.id.tv_nickname_num);
        ll_nickname_clear = $(R.id.ll_nickname_clear);
        EditTextHelper stringChangeHelper = new EditTextHelper(et_nickname, ll_nickname_clear);
        stringChangeHelper.setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // An empty field removes the Save listener and dims the button to 30% alpha. Any
                // text installs a fresh listener on every change.
                if (text.length() == 0) {
                    mTitleType1.setRightListener(null);
                    mTitleType1.rightView.setAlpha(0.3f);
                } else {
                    mTitleType1.rightView.setAlpha(1.0f);
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving needs network first and then an online device. Otherwise an
                            // offline toast is shown.
                            if (!hasNetwork(true)) {
                                return;
                            }
                            if (device != null && device.isOnline) {
                                saveDeviceLightName();
                                return;
                            }
                            showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
                        }
                    });
                }
                // The counter compares the characters typed with the 20 allowed by the
                // LengthFilter below; five characters show "5/20".
                tv_nickname_num.setText(et_nickname.getText().toString().length() + "/" + 20);
                if (text.length() <= 0) {
                    mTitleType1.getRightView().setAlpha(0.3f);
                } else {
                    mTitleType1.getRightView().setAlpha(1f);
                }
            }
        });

        tv_nickname_num.setText(et_nickname.getText().toString().length() + "/" + 20);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every character of each inserted chunk is checked. If one is not allowed, the
                // whole chunk is dropped by returning "". Returning null keeps the input as
                // entered.
                for (int i = start; i < end; i++) {
                    if (!CharCheckUtil.isAllowedChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The character filter runs before the 20-character length filter. Both also apply to text
        // set from code, such as the stored name placed in the field by getDeviceLightName.
        et_nickname.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});

    }

    @Override
    public void setListener() {
    }

    private void saveDeviceLightName() {
        String deviceLightName = et_nickname.getText().toString().trim();
        // A name made only of spaces enables Save, because the field is not empty, but it trims to
        // nothing here and is never sent.
        if (TextUtils.isEmpty(deviceLightName)) {
            return;
        }
        // The cast below depends on this page being given a DeviceSetPresenter. The productId is
        // sent along with the id and the new name.
        String devId = device.deviceId;
        ((DeviceSetPresenter) mPresenter).updateLightName(devId, deviceLightName, device.productId, new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                // The page closes only when the update succeeds.
                finish();
            }
        });
    }

    private void getDeviceLightName() {
        if (device != null) {
            String devId = device.deviceId;
            ((DeviceSetPresenter) mPresenter).getDpValues(devId, new SuccessCallback<List<DpModel>>() {
                @Override
                public void onSuccess(List<DpModel> list) {
                    // A null or empty list leaves the field unchanged.
                    if ((list == null) || (list.size() == 0)) {
                        return;
                    }
                    for (DpModel dp : list) {
                        // The light name is the name of the data point whose id matches this
                        // product's LED switch id; the first match wins.
                        if (dp.dpId.equals(DeviceCommand.getDpSwitchLED(device.productId))) {
                            et_nickname.setText(dp.name);
                            // The cursor goes to the end of the trimmed text. That position stays
                            // within bounds because setText has already applied the filters.
                            et_nickname.setSelection(et_nickname.getText().toString().trim().length());
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is refilled on every resume with network, so any unsaved edits are replaced
        // when the page comes back.
        if (device != null && hasNetwork()) {
            getDeviceLightName();
        }
    }
}

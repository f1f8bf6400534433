/*
 * Edits a device's display name. initData fills the field from the passed Device, and each text
 * change updates the "n/20" counter and turns the title bar's right-hand save text on or off.
 * Input runs through a character filter and then a 20-character length filter. Saving needs
 * network, an online device and a non-blank trimmed name. It then asks the presenter, cast to
 * DeviceSetPresenter, to rename the device, and closes the screen on success.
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
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.tools.CharCheckUtil;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceSetPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class DeviceNameImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {

    private EditText et_nickname;
    private TextView tv_nickname_num;
    private LinearLayout ll_nickname_clear;

    private Device device;

    /**
     * The device may be null: initData then leaves the field empty, and the save click shows the
     * offline toast.
     */
    public DeviceNameImpl(Activity activity, Context context, Device device) {
        super(activity, context, false);
        this.device = device;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.device_name));
        mTitleType1.setRightImageVisibility(View.GONE);
        mTitleType1.setRightText(getString(R.string.common_save));
        et_nickname = $(R.id.et_nickname);
        et_nickname.setHint(R.string.device_name_input);
        tv_nickname_num = $(R.id.tv_nickname_num);
        ll_nickname_clear = $(R.id.ll_nickname_clear);

        new EditTextHelper(et_nickname, ll_nickname_clear).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // An empty field removes the save listener and dims the text to 30% alpha, so
                // saving does nothing until at least one character is typed. A field holding only
                // spaces still enables it, but saveDeviceName then drops the trimmed empty name.
                if (text.length() == 0) {
                    mTitleType1.setRightListener(null);
                    mTitleType1.rightView.setAlpha(0.3f);
                } else {
                    mTitleType1.rightView.setAlpha(1.0f);
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hasNetwork(true) returns early when there is no network. The online
                            // check below uses the isOnline flag carried in the Device given to
                            // the constructor.
                            if (!hasNetwork(true)) {
                                return;
                            }
                            if (device == null || !device.isOnline) {
                                showToastFail(AppApplication.getInstance().getString(R.string.device_offline_tip)).show();
                                return;
                            }

                            saveDeviceName();
                        }
                    });
                }

                // The counter counts raw characters including spaces, so "ab c" shows 4/20. The
                // length filter keeps it at most 20.
                tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");
                if (text.length() <= 0) {
                    mTitleType1.getRightView().setAlpha(0.3f);
                } else {
                    mTitleType1.getRightView().setAlpha(1.0f);
                }
            }
        });
        // Shows the counter for whatever the field already holds before any change reaches the
        // listener, e.g. 0/20 when it is empty.
        tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");

        // Drops typed characters that are not allowed in a device name
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every inserted character is checked. Returning "" discards the whole insertion,
                // and returning null keeps it as typed.
                for (int i = start; i < end; i++) {
                    if (!CharCheckUtil.isAllowedChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The character filter runs first, so a paste containing even one disallowed character is
        // dropped whole before LengthFilter trims anything past 20 characters.
        et_nickname.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
    }

    private void saveDeviceName() {
        // Leading and trailing spaces are trimmed before sending, so "  Lamp " is saved as "Lamp".
        String name = et_nickname.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            ((DeviceSetPresenter) mPresenter).reName(name, new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        if (device != null) {
            et_nickname.setText(device.deviceName);
            // Places the cursor at the trimmed length, which is the end of the text unless the
            // name has leading or trailing spaces.
            et_nickname.setSelection(et_nickname.getText().toString().trim().length());
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

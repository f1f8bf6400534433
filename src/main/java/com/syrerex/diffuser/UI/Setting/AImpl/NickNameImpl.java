/*
 * Edits the signed-in user's nickname in a text field with a live character counter and a save
 * button in the title bar. initView finds the views, installs a text-change listener that enables
 * or disables save, and adds two input filters (allowed characters, then a 20-character cap).
 * initData fills the field from the presenter's user and depends on the views that initView has
 * already assigned. A save click checks the network, writes the trimmed text into that same user
 * object, and passes it to the presenter's saveUser. The screen closes only from the success
 * callback.
 */
package com.syrerex.diffuser.UI.Setting.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.tools.CharCheckUtil;
import com.android.commonbase.Utils.common.EditTextHelper;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.android.user.bean.User;

public class NickNameImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {


    /**
     * Shows the current length against the 20-character cap, for example "7/20".
     */
    private TextView tv_nickname_num;
    /**
     * Container passed to EditTextHelper along with the field.
     */
    private LinearLayout ll_nickname_clear;
    private EditText et_nickname;

    public NickNameImpl(Activity activity, Context context) {
        super(activity, context,false);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_nickname));
        mTitleType1.setRightVisibility(View.GONE);
        mTitleType1.setRightText(getString(R.string.common_save));
        et_nickname = $(R.id.et_nickname);
        tv_nickname_num = $(R.id.tv_nickname_num);
        ll_nickname_clear = $(R.id.ll_nickname_clear);

        // This listener is re-run on every text change. Blank text removes the save listener and
        // dims the button to 0.3; non-empty text installs a fresh listener.
        new EditTextHelper(et_nickname, ll_nickname_clear).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                if (s.trim().length() == 0) {
                    mTitleType1.setRightListener(null);
                    mTitleType1.rightView.setAlpha(0.3F);
                } else {
                    mTitleType1.rightView.setAlpha(1);
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no network the click ends here, and nothing is changed or sent.
                            if(!hasNetwork(true))return;
                            // The text is read again at click time, so the saved value is the
                            // field's current trimmed text. For example, "  Amy " is saved as
                            // "Amy".
                            String nickname = et_nickname.getText().toString().trim();
                            User user = mPresenter.getUser();
                            // With no user in the presenter the click does nothing, and the screen
                            // stays open.
                            if (user == null) return;
                            user.setNickName(nickname);
                            // Only onSuccess is handled here, so the screen closes only after the
                            // save succeeds.
                            mPresenter.saveUser(user, new SuccessCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                   finish();
                                }
                            });
                        }
                    });
                }
                // The counter uses the untrimmed length, so " ab " shows "4/20" even though "ab"
                // would be saved.
                tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");
                if (s.trim().length() > 0) {
                    mTitleType1.getRightView().setAlpha(1);
                } else {
                    mTitleType1.getRightView().setAlpha(0.3F);
                }
            }
        });
        // Sets the counter once before any text change occurs, so it is correct when the screen
        // first shows.
        tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every character of each inserted chunk is checked. If one is invalid, the whole
                // chunk is dropped ("" rejects it); null keeps the input as typed.
                for (int i = start; i < end; i++) {
                    // Characters that CharCheckUtil.isAllowedChar rejects cause the whole inserted
                    // chunk to be refused.
                    if (!CharCheckUtil.isAllowedChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The length filter runs after the character filter and trims any insertion that would
        // take the text past 20 characters, matching the "/20" counter.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        // setFilters replaces any filters the field already had, so both filters must be passed
        // together in this array.
        et_nickname.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void initData() {

        User user = mPresenter.getUser();
        // A missing user and an empty nickname are handled the same way: the field is left empty.
        if (null == user || TextUtils.isEmpty(user.getNickName())) {
        setText(R.id.et_nickname,"");
        } else {
            setText(R.id.et_nickname,user.getNickName());
            // The cursor goes to the trimmed length. For "Amy " that is 3, so it lands before the
            // trailing space.
            et_nickname.setSelection(et_nickname.getText().toString().trim().length());
        }
    }


}

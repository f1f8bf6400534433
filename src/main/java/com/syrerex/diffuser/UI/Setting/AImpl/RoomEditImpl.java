/*
 * Adds a room when it is built with a null Room, and renames that room otherwise. initView chooses
 * the title, registers a text-change listener that enables save only for non-blank text, pre-fills
 * the name, and then installs the character and 20-length filters. A save click checks the network
 * and calls saveRoom, which casts mPresenter to RoomPresenter and calls addRoom or updateRoom with
 * the trimmed text. The screen closes only in the success callback. The cast means the presenter
 * supplied at runtime must be a RoomPresenter even though T is bounded only by FamilyPresenter,
 * otherwise saving throws ClassCastException.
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
import com.syrerex.diffuser.UI.Setting.AModel.Room;
import com.syrerex.diffuser.UI.Setting.APresenter.RoomPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.home.sdk.bean.RoomBean;

/**
*
* @描述 房间编辑 新增或编辑
*/
public class RoomEditImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> {
    private TextView tv_nickname_num;
    private LinearLayout ll_nickname_clear;
    private EditText et_nickname;
    /**
     * A null value selects add mode and a non-null value selects rename mode. The choice is
     * checked in initView, saveRoom and the pre-fill step.
     */
    private Room room;

    public RoomEditImpl(Activity activity, Context context ,Room room) {
        super(activity, context,false);
        this.room = room;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        // The title is the room-name label when editing and the add-room label when creating.
        if (null != room) {
            mTitleType1.setTitle(getContext().getResources().getString(R.string.device_room_name));
        } else {
            mTitleType1.setTitle(getContext().getResources().getString(R.string.device_room_add));
        }
        //隐藏标题右侧
        mTitleType1.setRightVisibility(View.GONE);
        mTitleType1.setRightText(getString(R.string.common_save));
        et_nickname = $(R.id.et_nickname);
        tv_nickname_num = $(R.id.tv_nickname_num);
        ll_nickname_clear = $(R.id.ll_nickname_clear);

        //设置输入框提示
        String hint = getString(R.string.device_room_name);
        et_nickname.setHint(hint);

        new EditTextHelper(et_nickname, ll_nickname_clear).setOnTextChangedListener(new EditTextHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                // Blank text, spaces only included, keeps save disabled and dimmed to 0.3.
                if (TextUtils.isEmpty(s.trim())) {
                    mTitleType1.setRightListener(null);
                    mTitleType1.rightView.setAlpha(0.3F);
                } else {
                    mTitleType1.rightView.setAlpha(1);
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without network the click stops here, and saveRoom is never reached.
                            if (!hasNetwork(true)) return;
                            saveRoom();
                        }
                    });
                }
                // The counter uses the untrimmed length, so "  Den" shows "5/20".
                tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");
                if (s.trim().length() > 0) {
                    mTitleType1.getRightView().setAlpha(1);
                } else {
                    mTitleType1.getRightView().setAlpha(0.3F);
                }
            }
        });

        //房间信息
        if (null != room) {
            // The existing name is written before setFilters runs below, so it is not passed
            // through the character or length filters.
            et_nickname.setText(room.name);
            // The cursor goes to the trimmed length. For "Den  " that is 3, before the trailing
            // spaces.
            et_nickname.setSelection(et_nickname.getText().toString().trim().length());
        } else {
            et_nickname.setText("");
        }
        //名称长度
        tv_nickname_num.setText(et_nickname.getText().toString().length() + "/20");

        //过滤文本规则
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every character of each inserted chunk is checked; if one is invalid, the whole
                // chunk is dropped.
                for (int i = start; i < end; i++) {
                    // One character rejected by CharCheckUtil.isAllowedChar makes the whole
                    // insertion return "", while null keeps the input as typed.
                    if (!CharCheckUtil.isAllowedChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The 20-character cap matches the "/20" counter text.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        // setFilters replaces any earlier filters, so both filters must be in this one array.
        et_nickname.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }


    //保存房间名称
    private void saveRoom() {
        if (null == room) {//新增
            // Trimmed, so "  Den " is sent to addRoom as "Den".
            String roomName = et_nickname.getText().toString().trim();
            ((RoomPresenter) mPresenter).addRoom(roomName, new SuccessCallback<RoomBean>() {
                @Override
                public void onSuccess(RoomBean roomBean) {
                    finish();
                }
            });
        } else {
            String roomName = et_nickname.getText().toString().trim();
            ((RoomPresenter) mPresenter).updateRoom(room.id, roomName, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    finish();
                }
            });
        }
    }


    /**
     * All setup happens in initView, and there is nothing to load afterwards.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
    }

}

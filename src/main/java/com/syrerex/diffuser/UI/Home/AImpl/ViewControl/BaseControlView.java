/*
 * Base for device control views that receive Tuya command results: success is ignored, and an
 * error whose code equals ErrorCode.DEVICE_REMOVED shows a warning toast, opens HomeActivity and
 * finishes this screen.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.constant.ErrorCode;
import com.tuya.smart.sdk.api.IResultCallback;

public class BaseControlView extends BaseView implements IResultCallback {
    public BaseControlView(Context context, BaseNormalImpl baseNormalImpl, View contentView) {
        super(context, baseNormalImpl, contentView);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String code, String error) {
        // A null code or any other error code is ignored, so only the device-removed case gives
        // feedback.
        if (code != null && code.equals(ErrorCode.DEVICE_REMOVED)) {
            String txt = context.getResources().getString(R.string.device_has_removed);
            CustomToast.makeText(context, txt, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);
            // HomeActivity is started before finish, so the user lands on the home screen rather
            // than the previous one.
            finish();
        }
    }
}

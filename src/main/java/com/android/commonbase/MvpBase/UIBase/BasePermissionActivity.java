/*
 * Below Android M every permission counts as granted at once. requestPermession reports
 * already-granted permissions immediately and asks the system only for the rest, then
 * onRequestPermissionsResult completes the tally. The callback, message and agree count live in
 * fields between those two steps. A second request before the answer arrives overwrites the first
 * one's state.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Each permission is reported to the callback as agreed or refused; when all
 * are answered allHandled gets the tally. If something was refused and a message was given, the
 * no-permission dialog is shown instead of allHandled and decides what the callback hears.
 */
public abstract class BasePermissionActivity extends BaseActivity {
    private static final int REQUEST_PERMISSION = 0x101;
    protected PermissionCallback permissionCallback;
    private String mNoPermissionMsg;
    private int mAgreeNum;

    public interface PermissionCallback {
        void onRefuse(String permission);

        void onAgreen(String permission);

        void allHandled(int agreeNum, int refuseNum);
    }

    public abstract void showNoPermissionDialog(String noPermissionMsg);

    public void requestPermession(String[] permissions, PermissionCallback callback) {
        requestPermession(permissions, null, callback);
    }

    public void requestPermession(String[] permissions, String noPermissionMsg, PermissionCallback callback) {
        permissionCallback = callback;
        mNoPermissionMsg = noPermissionMsg;
        // Reset on each request so counts never carry over; the final agree total covers both
        // already-granted and newly granted permissions.
        mAgreeNum = 0;
        List<String> pending = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                mAgreeNum++;
                callback.onAgreen(permission);
            } else {
                pending.add(permission);
            }
        }
        if (pending.isEmpty()) {
            callback.allHandled(mAgreeNum, 0);
        } else {
            // For example, with 3 permissions of which one is already granted, onAgreen fires for
            // it now. The other 2 are requested, and allHandled later receives 1 plus the number
            // granted among them.
            requestPermissions(pending.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes, or with no callback set, are ignored.
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
            return;
        }
        int refuseNum = 0;
        for (int i = 0; i < permissions.length; i++) {
            // A grantResults array shorter than permissions counts the missing entries as refused.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mAgreeNum++;
                permissionCallback.onAgreen(permissions[i]);
            } else {
                refuseNum++;
                permissionCallback.onRefuse(permissions[i]);
            }
        }
        // For example, 2 pending with 1 refused and a message set: only the dialog appears, and
        // allHandled is not called here. With a null or empty message, allHandled(agreeNum, 1) is
        // called.
        if (refuseNum > 0 && !TextUtils.isEmpty(mNoPermissionMsg)) {
            showNoPermissionDialog(mNoPermissionMsg);
        } else {
            permissionCallback.allHandled(mAgreeNum, refuseNum);
        }
    }
}

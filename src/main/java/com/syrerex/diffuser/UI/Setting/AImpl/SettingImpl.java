/*
 * Runs the settings page. It shows the user's nickname, refreshed on each resume, and the
 * installed version name with a badge that a silent update check reveals when a newer version
 * exists. Taps first pass ClickUtil's fast-click guard, then open the nickname screen, open the
 * room list, run a manual update check, open the user or privacy agreement pages, or start logout
 * after a confirmation dialog. Logout goes through the presenter first, and only on success does
 * it clear the local session and the activity stack before showing LoginActivity.
 */
package com.syrerex.diffuser.UI.Setting.AImpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseRecyclerAdapter.OnItemClickListener;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.tools.AppInfoUtils;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.syrerex.diffuser.UI.Login.WebViewActivity;
import com.syrerex.diffuser.UI.Setting.NickNameActivity;
import com.syrerex.diffuser.UI.Setting.RoomListActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.android.user.bean.User;

public class SettingImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener {
    /**
     * Update badge. It stays invisible until a version check reports a newer version.
     */
    private ImageView versionIv;

    public SettingImpl(Activity activity, Context context) {
        super(activity, context,false);
    }

    @Override
    public void setListener() {
        // Every row below is handled by this class's onClick.
        setOnClick(R.id.nickNameView,this);
        setOnClick(R.id.locationView,this);
        setOnClick(R.id.updateView,this);
        setOnClick(R.id.logoutTv,this);
        setOnClick(R.id.userProtocolView,this);
        setOnClick(R.id.personalProtocolView,this);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.common_set));
        versionIv = findViewById(R.id.versionIv);
        versionIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a nickname saved in NickNameActivity shows on return. A
        // null user or empty name leaves the text blank.
        User user = mPresenter.getUser();
        if(null == user || TextUtils.isEmpty(user.getNickName())){
            setText(R.id.nickNameTv,"");
        }else {
            setText(R.id.nickNameTv,user.getNickName());
        }
    }

    @Override
    public void initData() {
        setText(R.id.versionTv,AppInfoUtils.getVersionName(getContext()));

        // The silent check only toggles the badge and shows no dialog or toast.
        loadVersion();
    }

    /**版本检测*/
    private void loadVersion() {
        //获取版本
        loadAppVersion(new VersionCheckCallback() {
            @Override
            public void foundNewVersion(UpdateAppRespone updateAppRespone) {
                versionIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void curIsNewVersion() {
                versionIv.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickUtil reports as too fast are dropped before any action runs.
        if(ClickUtil.isFastClick())return;
        switch (v.getId()){
           case R.id.nickNameView:
               startActivity(NickNameActivity.class);
               break;
           case R.id.locationView:
               startActivity(RoomListActivity.class);
               break;
           case R.id.updateView:
               // The manual check shows the update dialog for a newer version, and otherwise shows
               // an icon-less toast saying there is no update.
               loadAppVersion(new VersionCheckCallback() {
                   @Override
                   public void foundNewVersion(UpdateAppRespone updateAppRespone) {
                       showVersionDailog(updateAppRespone);
                   }

                   @Override
                   public void curIsNewVersion() {
                       showToastSuccess(getString(R.string.ntf_no_update)).setRequestCode(CustomToast.TYPE_NO_ICON).showDialog();
                   }
              });

               break;
           case R.id.logoutTv:
               //退出
               showTwoBtnDialogDisable("",getContext().getResources().getString(R.string.account_confirm_exit),getContext().getResources().getString(R.string.common_cancel),getContext().getResources().getString(R.string.common_ok))
                       .setLeftListener(new MessageDialog.ButtonClickListener() {
                           @Override
                           public void onClickListener(int id, StyledDialog dialog) {
                               dialog.dismissDialog();
                           }
                       }).setRightListener(new MessageDialog.ButtonClickListener() {
                   @Override
                   public void onClickListener(int id, StyledDialog dialog) {
                       dialog.dismissDialog();
                       // The dialog is dismissed before logout starts.
                       logoutTuya();
                   }
               }).showDialog();

               break;
           case R.id.userProtocolView:
               // Opens WebViewActivity with a title and a URL, both taken from string resources.
               WebViewActivity.GoLink(getActivity(),getString(R.string.account_service_user_agreement),getString(R.string.uc_user_service_url));
               break;
          case R.id.personalProtocolView:
              WebViewActivity.GoLink(getActivity(),getString(R.string.account_service_privacy_agreement),getString(R.string.uc_user_agreement_url));
              break;
        }
    }

    private void logoutTuya(){
        // The server logout must succeed first. Without success none of the local steps below run.
        mPresenter.logout(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                logout();
                // All activities are finished before LoginActivity starts, so the login screen is
                // the only one left.
                ActivityStack.getInstance().finishAllActivities();
                startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}

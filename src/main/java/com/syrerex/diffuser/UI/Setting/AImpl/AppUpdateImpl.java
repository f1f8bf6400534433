/*
 * Drives an in-app update dialog through four panels: a found-update prompt, a download progress
 * panel, an install prompt and an exit confirmation. Clicks and download callbacks toggle
 * visibility so that one panel shows at a time. Confirming the prompt starts a SingleDownloadTask
 * that works against a temp path and the final APK path, and its listener posts progress, finish
 * and failure back to the UI thread. Retrying resumes from the temp file's current length. Install
 * uses an ACTION_VIEW intent, goes through FileProvider on Android 7+, and on Android 8+ detours
 * through the unknown-sources setting before resuming in onActivityResult.
 */
package com.syrerex.diffuser.UI.Setting.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.common.NumberUtil;
import com.android.commonbase.Utils.download.task.DownloadListener;
import com.android.commonbase.Utils.download.task.SingleDownloadTask;
import com.android.commonbase.Utils.log.Logger;
import com.syrerex.diffuser.Global.AppStorage;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.Utils.CommonUtil.ErrorLogger;

import java.io.File;

/**
 * Every button registers this object as its click listener, so all panel transitions are handled
 * in onClick.
 */
public class AppUpdateImpl <T extends FamilyPresenter> extends BaseNormalImpl<T>
{
    /**
     * Release description: data.fileUrl feeds the download, data.getVersionName() the prompt text,
     * and isStrongVersion() decides whether cancelling is offered.
     */
    private UpdateAppRespone newVersion;

    private LinearLayout ll_appupdate_find;
    private TextView tv_appupdate_find_content;
    private TextView tv_appupdate_find_cancel;
    private TextView tv_appupdate_find_ok;
    private LinearLayout ll_appupdate_start;
    private TextView tv_appupdate_start_content;
    private TextView tv_appupdate_start_size;
    private ProgressBar process_pb;
    private ProgressBar process_fail_pb;
    private TextView tv_appupdate_start_cancel;
    private LinearLayout ll_appupdate_start_retry;
    private TextView tv_appupdate_start_retry;
    private LinearLayout ll_appupdate_install;
    private TextView tv_appupdate_install_content;
    private TextView tv_appupdate_install_cancel;
    private TextView tv_appupdate_install_ok;
    private LinearLayout ll_appupdate_exitconfirm;
    private TextView tv_appupdate_exitconfirm_content;
    private TextView tv_appupdate_exitconfirm_cancel;
    private TextView tv_appupdate_exitconfirm_ok;

    /**
     * mLocalPath is the finished APK and mLocalTempPath the partial file. Both are assigned only
     * in initData, so startDownload, installApk and delTempFile depend on initData having run.
     */
    private String mLocalPath;
    private String mLocalTempPath;
    private SingleDownloadTask mSingleDownloadTask;

    public AppUpdateImpl(Activity activity, Context context, UpdateAppRespone newVersion)
    {
        super(activity, context, false);
        this.newVersion = newVersion;
    }

    @Override
    public void initView()
    {
        ll_appupdate_find = findViewById(R.id.ll_appupdate_find);
        tv_appupdate_find_content = findViewById(R.id.tv_appupdate_find_content);
        tv_appupdate_find_cancel = findViewById(R.id.tv_appupdate_find_cancel);
        tv_appupdate_find_ok = findViewById(R.id.tv_appupdate_find_ok);
        ll_appupdate_start = findViewById(R.id.ll_appupdate_start);
        tv_appupdate_start_content = findViewById(R.id.tv_appupdate_start_content);
        tv_appupdate_start_size = findViewById(R.id.tv_appupdate_start_size);
        process_fail_pb = findViewById(R.id.process_fail_pb);
        process_pb = findViewById(R.id.process_pb);
        tv_appupdate_start_cancel = findViewById(R.id.tv_appupdate_start_cancel);
        ll_appupdate_start_retry = findViewById(R.id.ll_appupdate_start_retry);
        tv_appupdate_start_retry = findViewById(R.id.tv_appupdate_start_retry);
        ll_appupdate_install = findViewById(R.id.ll_appupdate_install);
        tv_appupdate_install_content = findViewById(R.id.tv_appupdate_install_content);
        tv_appupdate_install_cancel = findViewById(R.id.tv_appupdate_install_cancel);
        tv_appupdate_install_ok = findViewById(R.id.tv_appupdate_install_ok);
        ll_appupdate_exitconfirm = findViewById(R.id.ll_appupdate_exitconfirm);
        tv_appupdate_exitconfirm_content = findViewById(R.id.tv_appupdate_exitconfirm_content);
        tv_appupdate_exitconfirm_cancel = findViewById(R.id.tv_appupdate_exitconfirm_cancel);
        tv_appupdate_exitconfirm_ok = findViewById(R.id.tv_appupdate_exitconfirm_ok);

        // Initial state: only the found-update panel is shown.
        ll_appupdate_find.setVisibility(View.VISIBLE);
        ll_appupdate_start.setVisibility(View.GONE);
        ll_appupdate_install.setVisibility(View.GONE);
        ll_appupdate_exitconfirm.setVisibility(View.GONE);
        ll_appupdate_start_retry.setVisibility(View.GONE);

        // When isStrongVersion() is true, the cancel button and its divider are hidden, leaving
        // only the confirm action.
        if (newVersion.isStrongVersion())
        {
            findViewById(R.id.updateMiddleLine).setVisibility(View.GONE);
            tv_appupdate_find_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener()
    {
        tv_appupdate_find_cancel.setOnClickListener(this);
        tv_appupdate_find_ok.setOnClickListener(this);
        tv_appupdate_start_cancel.setOnClickListener(this);
        tv_appupdate_start_retry.setOnClickListener(this);
        tv_appupdate_install_cancel.setOnClickListener(this);
        tv_appupdate_install_ok.setOnClickListener(this);
        tv_appupdate_exitconfirm_cancel.setOnClickListener(this);
        tv_appupdate_exitconfirm_ok.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        // Both paths are built from the same temp-directory call, so the temp file sits beside the
        // final APK and differs only by its suffix.
        mLocalPath = AppStorage.getInstance().getTempDir(true) + "/acme_ada007.apk";
        mLocalTempPath = AppStorage.getInstance().getTempDir(true) + "/acme_ada007.apk.temp";

        String content = getContext().getResources().getString(R.string.ntf_found_update) + " V" + newVersion.data.getVersionName();
        tv_appupdate_find_content.setText(content);
    }

    /**
     * startOffset is the number of bytes already on disk, handed to the task so it can continue a
     * partial file. Each call replaces mSingleDownloadTask, so onDestroy cancels only the latest
     * task.
     */
    private void startDownload(long startOffset)
    {
        mSingleDownloadTask = new SingleDownloadTask(new DownloadListener()
        {
            @Override
            public void updateProcess(final long downloadedLength, final long fileLength)
            {
                // Every listener callback posts its view changes through runOnUiThread, since
                // Android views may only be touched on the main thread.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The math is done in double to avoid long overflow and integer
                            // truncation: 3,500,000 of 7,000,000 bytes gives 50. A fileLength of 0
                            // yields Infinity or NaN, which the int cast turns into
                            // Integer.MAX_VALUE or 0 instead of throwing.
                            int percent = (int) (downloadedLength * (double) 100 / fileLength);
                            process_pb.setProgress(percent);
                            // Both bars get the same value, so the failure bar shows where the
                            // download stopped.
                            process_fail_pb.setProgress(percent);

                            // 1048576 is bytes per MiB, so 5,242,880 bytes becomes 5.0 before
                            // formatting. The label reads progressM/totalM.
                            float progress = downloadedLength / 1048576f;
                            float total = fileLength / 1048576f;
                            String progressStr = NumberUtil.formatDecimal(progress);
                            String totalStr = NumberUtil.formatDecimal(total);
                            tv_appupdate_start_size.setText(progressStr + "M/" + totalStr + "M");
                        }
                        catch (Exception e)
                        {
                            // The exception is logged and swallowed so a bad progress update
                            // cannot crash the UI thread.
                            Logger.error(e);
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void downloadFinish()
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Download complete: only the install panel is left visible.
                        ll_appupdate_find.setVisibility(View.GONE);
                        ll_appupdate_start.setVisibility(View.GONE);
                        ll_appupdate_install.setVisibility(View.VISIBLE);
                        ll_appupdate_exitconfirm.setVisibility(View.GONE);
                        ll_appupdate_start_retry.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void downloadFail()
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Failure swaps the normal bar for the failure bar at the same progress
                        // and shows retry. The start-cancel handler later reads this bar's
                        // visibility to decide whether retry stays shown.
                        process_fail_pb.setVisibility(View.VISIBLE);
                        process_pb.setVisibility(View.GONE);
                        ll_appupdate_start_retry.setVisibility(View.VISIBLE);
                        tv_appupdate_start_content.setText(getString(R.string.setting_download_failed));
                    }
                });
            }
        }, startOffset);

        mSingleDownloadTask.execute(newVersion.data.fileUrl, mLocalPath, mLocalTempPath);
    }

    @Override
    public void onClick(View v)
    {
        // Any exception from a handler is logged through ErrorLogger instead of reaching the click
        // dispatcher.
        try
        {
            switch (v.getId())
            {
                case R.id.tv_appupdate_find_ok:
                    ll_appupdate_find.setVisibility(View.GONE);
                    ll_appupdate_start.setVisibility(View.VISIBLE);
                    ll_appupdate_install.setVisibility(View.GONE);
                    ll_appupdate_exitconfirm.setVisibility(View.GONE);
                    ll_appupdate_start_retry.setVisibility(View.GONE);

                    // The first download always starts at offset 0, even if a temp file is left
                    // from an earlier attempt.
                    startDownload(0);
                    break;

                case R.id.tv_appupdate_find_cancel:
                    // For a strong version this closes every activity through ActivityStack, not
                    // just this screen.
                    if (newVersion != null && newVersion.data != null && newVersion.isStrongVersion())
                        ActivityStack.getInstance().finishAllActivities();
                    finish();
                    break;

                case R.id.tv_appupdate_start_cancel:
                    // Cancelling during download shows the exit confirmation but does not stop the
                    // task. The retry row stays visible only if the last attempt failed, judged by
                    // the failure bar's visibility.
                    ll_appupdate_find.setVisibility(View.GONE);
                    ll_appupdate_start.setVisibility(View.GONE);
                    ll_appupdate_install.setVisibility(View.GONE);
                    ll_appupdate_exitconfirm.setVisibility(View.VISIBLE);
                    if (process_fail_pb.getVisibility() == View.VISIBLE)
                        ll_appupdate_start_retry.setVisibility(View.VISIBLE);
                    else
                        ll_appupdate_start_retry.setVisibility(View.GONE);
                    break;

                case R.id.tv_appupdate_start_retry:
                    // Retry does nothing when hasNetwork(false) reports no connection.
                    if (!hasNetwork(false))
                        return;

                    ll_appupdate_find.setVisibility(View.GONE);
                    ll_appupdate_start.setVisibility(View.VISIBLE);
                    ll_appupdate_install.setVisibility(View.GONE);
                    ll_appupdate_exitconfirm.setVisibility(View.GONE);
                    ll_appupdate_start_retry.setVisibility(View.GONE);

                    // Undoes the failure state set by downloadFail: normal bar, downloading text.
                    process_pb.setVisibility(View.VISIBLE);
                    process_fail_pb.setVisibility(View.GONE);
                    tv_appupdate_start_content.setText(getString(R.string.ntf_version_downloading));

                    // The resume offset is the temp file's current size. A 2,097,152-byte file
                    // restarts the task at that byte, and a missing file restarts at 0.
                    File tempFile = new File(mLocalTempPath);
                    startDownload(tempFile.exists() ? tempFile.length() : 0);
                    break;

                case R.id.tv_appupdate_install_ok:
                    installApk(mLocalPath);
                    break;

                case R.id.tv_appupdate_install_cancel:
                    finish();
                    break;

                // Backing out of the exit prompt returns to the progress panel. The download was
                // not stopped by the earlier cancel, so it continues to report there.
                case R.id.tv_appupdate_exitconfirm_cancel:
                    ll_appupdate_find.setVisibility(View.GONE);
                    ll_appupdate_start.setVisibility(View.VISIBLE);
                    ll_appupdate_install.setVisibility(View.GONE);
                    ll_appupdate_exitconfirm.setVisibility(View.GONE);
                    ll_appupdate_start_retry.setVisibility(View.GONE);
                    break;

                case R.id.tv_appupdate_exitconfirm_ok:
                    // Confirming exit closes all activities, then System.exit(0) ends the process
                    // outright.
                    ActivityStack.getInstance().finishAllActivities();
                    System.exit(0);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
    }

    private void installApk(String localPath)
    {
        // MIME type that the system package installer handles for APK files.
        String type = "application/vnd.android.package-archive";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(localPath);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The authority must match a provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(getContext().getApplicationContext(), "com.anjou.diffuser.fileprovider", file);
            intent.setDataAndType(apkUri, type);

            //大于等于8.0执行
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                //判断是否有未知来源权限
                if(!getContext().getPackageManager().canRequestPackageInstalls())
                {
                    // Install is deferred here: the settings screen opens, and onActivityResult
                    // retries installApk when it returns.
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        }
        else
        {
            // Before Android 7 a plain file URI is passed to the installer.
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 验证是否存在匹配的应用
        if (getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
        {
            // The intent is started and this screen closed only when some activity resolves it.
            // Otherwise the method returns quietly with the install panel still showing.
            getContext().startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1001 is the request code that startInstallPermissionSettingActivity uses.
        if (requestCode == 1001)
        {
            //判断是否有未知来源权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if(getActivity().getPackageManager().canRequestPackageInstalls())
                {
                    // Install is retried only if the user granted the permission in settings;
                    // otherwise the install panel stays up.
                    installApk(mLocalPath);
                    finish();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity()
    {
        try
        {
            // The package: URI points the settings screen at this app's own entry.
            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            getActivity().startActivityForResult(intent, 1001);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
    }

    private void delTempFile()
    {
        try
        {
            File tempFile = new File(mLocalTempPath);
            // delete's boolean result is ignored, so a missing file is simply skipped.
            tempFile.delete();
        }
        catch(Exception e)
        {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (null != mSingleDownloadTask)
        {
            // Only the most recently created task is cancelled here.
            mSingleDownloadTask.cancelTask(true);
        }

        // The temp file is deleted on destroy, so resuming a partial download works only while
        // this screen is alive.
        delTempFile();
    }

}

/*
 * Sets up the process-wide application object. On startup it records itself as a static singleton,
 * then configures the development flag, language, the home SDK, the need-login handler, the shared
 * initializer, logging, debug-only remote SQLite access, storage folders and sharing. Other code
 * reaches it through getInstance, which returns null until onCreate has run. The active flag is
 * plain shared state that callers set and read.
 */
package com.syrerex.diffuser.Global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.Utils.init.AppInitializer;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.manager.AppManager;
import com.android.commonbase.Utils.share.ShareHelper;
import com.android.commonbase.app.BaseApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.LoginExitActivity;
import com.syrerex.diffuser.Utils.CommonUtil.LanguageUtil;
import com.syrerex.diffuser.Utils.tuya.TuyaHelper;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;

import java.util.Locale;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class AppApplication extends BaseApplication {
    private static AppApplication instance;
    private AppManager commonManager;
    private AppInitializer initializer;

    private String logTag = "diffuser";

    private boolean active = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // instance must be set before the steps below, because AppStorage.getInstance, used for
        // the log directory, reads getExternalFilesDir through AppApplication.getInstance.
        instance = this;

        // 初始化实例
        this.commonManager = AppManager.getInstance(this);
        // Development mode comes from a resource integer and is set before any SDK or initializer
        // runs.
        ConstantService.setDevelop(getResources().getInteger(R.integer.app_develop));
        initLanguage();
        TuyaHelper.initSdk(this); // 初始化涂鸦sdk
        initLoginListener();
        initializer = new AppInitializer(this);
        initializer.initialize();
        // Logger needs the log directory path; getLogDir also creates that folder when external
        // storage is mounted.
        Logger.init(logTag, AppStorage.getInstance().getLogDir(), true, false, 0); // 日志设置
        // Remote SQLite access starts only when the build is marked debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SQLiteStudioService.instance().start(this); // SQLite远程访问
        }

        AppStorage.getInstance().initDirectories();
        ShareHelper.init(instance);
    }

    private void initLanguage() {
        // Only a device language equal to Chinese's language code maps to "zh"; every other
        // language falls back to "en".
        String languageTag = Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage()) ? "zh" : "en";
        LanguageUtil.applyAppLanguage(this, languageTag);
    }

    //处理涂鸦未登录异常
    private void initLoginListener() {
        TuyaHomeSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                // The static isShow flag stops a second exit screen from opening while one is
                // already shown; the stored user is removed before the screen is launched.
                if (!LoginExitActivity.isShow) {
                    TuyaHomeSdk.getUserInstance().removeUser();
                    Intent intent = new Intent(AppApplication.this, LoginExitActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public AppManager getAppManager() {
        return commonManager;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }
}

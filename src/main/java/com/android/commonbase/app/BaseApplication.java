/*
 * Application base whose accessors hand out AppManager.getInstance(this). An Application's
 * application context is itself, so every call returns the same instance.
 */
package com.android.commonbase.app;

import android.app.Application;

import com.android.commonbase.Utils.manager.AppManager;

/**
 * Base application; all three accessors give the same preference store.
 */
public class BaseApplication extends Application {

    public AppManager getAppManager() {
        return AppManager.getInstance(this);
    }

    public AppManager getPreferences() {
        return AppManager.getInstance(this);
    }

    public AppManager getPreferenceHelper() {
        return AppManager.getInstance(this);
    }
}

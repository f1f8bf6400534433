/*
 * Wraps one private SharedPreferences file behind a process-wide singleton tied to the application
 * context. Reads fall back to false or "" for missing keys. Writes use apply(), which updates
 * memory at once and saves to disk in the background.
 */
package com.android.commonbase.Utils.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store, one SharedPreferences file on the application context.
 */
public class AppManager {
    private static AppManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private AppManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Rebuilt when the application context changes (a new Application per test run).
     */
    public static synchronized AppManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The contexts are compared by identity; a different application context builds a new
        // instance over the same file.
        if (instance == null || instance.appContext != app) {
            instance = new AppManager(app);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // As with every read here, a key stored with another type makes SharedPreferences throw
        // ClassCastException, for example getString on a key written by putBoolean.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores by the value's type, so a String is read back by getString; null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString(): a Double 1.5 becomes "1.5" and reads
            // back only through getString.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}

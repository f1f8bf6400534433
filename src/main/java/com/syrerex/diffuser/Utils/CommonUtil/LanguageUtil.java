/*
 * Changes the locale in two ways. System-wide, it uses reflection on ActivityManagerNative and
 * IActivityManager to read the global Configuration, set the locale on it and push it back.
 * App-level, it either rewrites the context's Resources configuration (before N) or builds a new
 * configuration context (N and above). setSystemLocale chooses the list-based path on N and up and
 * the legacy path below. Reflection failures are only logged at debug level, so callers get no
 * signal that the change did not happen.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class LanguageUtil {

    /**
     * A null locale does nothing. Below N no locale is set, so the configuration is written back
     * as it was read.
     */
    public static void updateSystemLocale(Locale locale) {

        if (locale != null) {
            LocaleList localeList = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    localeList = new LocaleList(locale);
                }
                // getDefault is static, so the Class object passed as receiver is ignored. The
                // returned object is then used as the IActivityManager receiver.
                Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Method singletonDefault = activityManagerNativeClass.getDeclaredMethod("getDefault");
                Object am = singletonDefault.invoke(activityManagerNativeClass);

                Class mIActivityManagerClass = Class.forName("android.app.IActivityManager");
                Method getConfiguration = mIActivityManagerClass.getDeclaredMethod("getConfiguration");
                Configuration config = (Configuration) getConfiguration.invoke(am);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config.setLocales(localeList);
                }

                // Unlike the legacy path, this uses updatePersistentConfiguration and does not set
                // userSetLocale.
                Method updatePersistentConfiguration = mIActivityManagerClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class);
                updatePersistentConfiguration.invoke(am, config);
            } catch (Exception e) {
                Log.d("LanguageUtils", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Dispatches by API level. On N and up the single locale becomes a one-entry LocaleList.
     */
    public static void setSystemLocale(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applySystemLocales(new LocaleList(locale));
        } else {
            setSystemLocaleLegacy(locale);
        }
    }

    /**
     * Sets the single locale, marks userSetLocale true through the Configuration field, applies it
     * with updateConfiguration, and then flags the settings provider's data as changed for backup.
     * A null locale does nothing.
     */
    public static void setSystemLocaleLegacy(Locale locale) {
        if (locale != null) {
            try {
                Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Method singletonDefault = activityManagerNativeClass.getDeclaredMethod("getDefault");
                Object am = singletonDefault.invoke(activityManagerNativeClass);
                Class mIActivityManagerClass = Class.forName("android.app.IActivityManager");
                Method getConfiguration = mIActivityManagerClass.getDeclaredMethod("getConfiguration");

                Configuration config = (Configuration) getConfiguration.invoke(am);
                config.setLocale(locale);
                Class clazz = Class.forName("android.content.res.Configuration");
                Field userSetLocale = clazz.getField("userSetLocale");
                userSetLocale.set(config, true);
                Method updateConfiguration = mIActivityManagerClass.getDeclaredMethod("updateConfiguration", Configuration.class);
                updateConfiguration.invoke(am, config);
                BackupManager.dataChanged("com.android.providers.settings");
            } catch (Exception e) {
                Log.d("Language", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same reflection steps as updateSystemLocale but takes a whole list, keeping its order of
     * preference. A null list does nothing.
     */
    public static void applySystemLocales(LocaleList localeList) {

        if (localeList != null) {

            try {

                Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Method singletonDefault = activityManagerNativeClass.getDeclaredMethod("getDefault");
                Object am = singletonDefault.invoke(activityManagerNativeClass);

                Class mIActivityManagerClass = Class.forName("android.app.IActivityManager");
                Method getConfiguration = mIActivityManagerClass.getDeclaredMethod("getConfiguration");
                Configuration config = (Configuration) getConfiguration.invoke(am);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config.setLocales(localeList);
                }

                Method updatePersistentConfiguration = mIActivityManagerClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class);
                updatePersistentConfiguration.invoke(am, config);

            } catch (Exception e) {
                Log.d("", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Compares only the language, so any Chinese region returns true, whatever its country or
     * script.
     */
    public static boolean isChineseLocale() {
        String language = Locale.getDefault().getLanguage();

        if (language.equals(Locale.CHINA.getLanguage())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Does nothing on N and above, where createLocalizedContext is used instead. languageCode must
     * not be null. Only "zh" selects Chinese; any other value selects English. The change is
     * written into this context's Resources, so it applies to anything sharing those Resources.
     */
    public static void applyAppLanguage(Context context, String languageCode) {
        // Android N+ 在此不处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        if (languageCode.equals("zh")) {
            //设置中文
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(Locale.CHINESE);
                configuration.setLayoutDirection(Locale.CHINESE);
            } else {
                configuration.locale = new Locale("zh", "CN");
            }
        } else {
            //设置英文
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(Locale.ENGLISH);
                configuration.setLayoutDirection(Locale.ENGLISH);
            } else {
                configuration.locale = new Locale("en", "US");
            }
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * On N and above returns a new context carrying the chosen locale. Below N the same context is
     * returned unchanged.
     */
    public static Context createLocalizedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return buildLocaleContext(context);
        }
        return context;
    }

    /**
     * Chooses Chinese when the default locale's language is Chinese and English otherwise. It then
     * sets that locale as both the primary locale and a one-entry list before creating the
     * context.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context buildLocaleContext(Context context) {


        Resources resources = context.getResources();

        String lang;


        if (isChineseLocale()) {
            lang = "zh";
        } else {
            lang = "en";
        }

        Locale local;
        if (lang.equals("en")) {
            local = Locale.ENGLISH;
        } else {
            local = Locale.CHINESE;
        }


        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(local);
        configuration.setLocales(new LocaleList(local));

        return context.createConfigurationContext(configuration);
    }
}

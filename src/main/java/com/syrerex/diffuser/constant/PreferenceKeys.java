/*
 * Key names under which stored preferences are kept: home banner and image list, update prompt,
 * DIY agreement, language, user id, country code and name, message notice switch.
 */
package com.syrerex.diffuser.constant;

public class PreferenceKeys {

    public static final String KEY_HOME_BANNER = "home_banner";
    public static final String KEY_HOME_IMAGE_LIST = "home_ImageList";

    public static final String KEY_SHOW_APP_UPDATE = "show_app_update";
    public static final String KEY_DIY_AGREE = "diy_agree";
    public static final String KEY_DEFAULT_LANGUAGE = "default_language";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_DEFAULT_COUNTRY_CODE = "default_country_code";
    public static final String KEY_DEFAULT_COUNTRY_NAME = "default_country_name";

    public static final String KEY_MESSAGE_NOTICE_OPEN_CLOSE = "message_notice_open_close";
}

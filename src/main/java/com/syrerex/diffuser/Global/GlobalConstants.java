/*
 * Holds app-wide constants: a logging switch, a list page size of 6, a retry count of 4, and
 * string keys for saved values such as the login account, push token, agreement flag, server
 * address flag and guide-shown flags.
 */
package com.syrerex.diffuser.Global;

public class GlobalConstants {
    public static final boolean LOGGING_ENABLED = true;

    public static final String DIY_FLAG_KEY = "diy_flag";

    public static final String LOGIN_ACCOUNT_KEY = "login_account"; // 登录记录

    public static final int PAGE_SIZE = 6;

    public static final int RETRY_COUNT = 4; // 重试次数

    public static final String SERVER_URL_FLAG_KEY = "server_url_flag";

    public static final String PUSH_TOKEN_KEY = "umeng_push_token"; // 消息推送 标签

    public static final String PROTOCOL_FLAG_KEY = "protocal_flag"; // 用户协议

    public static final String HOME_GUIDE_SHOWN_KEY = "home_guide_view_shown"; // 首页引导

    // 设备详情引导
    public static final String DEVICE_DETAIL_GUIDE_SHOWN_KEY = "device_detail_guide_view_shown";
    /**
     * A separate key, so the detail guide for the 019 product is tracked apart from the default
     * one.
     */
    public static final String DEVICE_DETAIL_GUIDE_SHOWN_019_KEY = "device_detail_guide_view_shown_019";
}

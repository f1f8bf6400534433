/*
 * Shared constants: a separator mark, a web app base URL, two code strings and three integer
 * values.
 */
package com.syrerex.diffuser.constant;

public class AppConstants {

    public static final String SPLIT_MARK = "@@@";
    public static final String WEB_APP_URL = "https://dev-webapp.example/#/";

    /**
     * code
     */
    public static final String CODE_B03B06 = "B03B06";
    public static final String CODE_B03B07 = "B03B07";

    /**
     * constants
     */
    public static final int VALUE_9 = 9;
    public static final int VALUE_15 = 15;
    public static final int VALUE_16 = 16;


}

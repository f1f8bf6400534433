/*
 * Holds one timer duration as a string key and converts the known keys to minutes.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel;

public class TimeBean {
    public static final String FOUR_HOURS = "4";
    public static final String TWO_HOURS = "2";

    public static final String ONE_HOUR = "1h";
    public static final String THREE_HOURS = "3h";
    public static final String SIX_HOURS = "6h";
    public static final String EIGHT_HOURS = "8";
    /**
     * Must equal one of the constants exactly, case included, to be converted here or labelled by
     * the adapter.
     */
    public String time;
    public TimeBean(String time){
        this.time = time;
    }
    /**
     * Returns minutes for a known key: "3h" gives 180 and "4" gives 240. Any other string returns
     * 0, and null throws NullPointerException from the string switch.
     */
    public static int getTime(String timeStr){
        int time=0;
        switch (timeStr){
            case FOUR_HOURS:
                time = 240;
                break;
            case TWO_HOURS:
                time = 120;
                break;
            case ONE_HOUR:
                time = 60;
                break;
            case THREE_HOURS:
                time = 180;
                break;
            case SIX_HOURS:
                time = 360;
                break;
            case EIGHT_HOURS:
                time = 480;
                break;
        }
        return time;
    }
}

/*
 * Holds product ids and the string values exchanged through dps, and picks the spray-mode spelling
 * for each product. Several constants share a value, such as the two fault "1" entries or
 * mode_Small and concentration_Small, so a value alone does not show which constant produced it.
 * dps_8, dps_9 and dps_10 repeat keys that also exist in DeviceCommand.
 */
package com.syrerex.diffuser.UI.Home.AModel;

public class DeviceConstants {

    public static final String product_id_019 = "86ppuzfyjxjfxjgo";
    public static final String product_model = "ADA007_2";
    public static final String product_id_007 = "atenz9311gox7igk";


    // 故障
    public static final String fault_fault_lack_water_019 = "1";  //缺水

    /**
     * Same value "1" as fault_fault_lack_water_019, so reading a fault value also needs the
     * productId.
     */
    public static final String fault_fault_dry_burn = "1";  //干烧
    public static final String fault_fault_chk_water = "2";  //缺水

    public static final String fault_fault_chk_tank = "3";
    public static final String dps_9 = "9";

    // 喷雾模式
    public static final String mode_small = "small";
    /**
     * Spray-mode spellings differ only in case: product_id_019 uses the lowercase pair and other
     * products the capitalized pair.
     */
    public static final String mode_Small = "Small";

    public static final String mode_large = "large";
    public static final String mode_Large = "Large";


    //工作灯模式
    public static final String work_mode_red = "red";
    public static final String work_mode_green = "green";
    public static final String work_mode_blue = "blue";
    public static final String work_mode_yellow = "yellow";
    public static final String work_mode_purple = "purple";
    public static final String work_mode_pink = "pink";
    public static final String work_mode_white = "white";
    public static final String work_mode_colour = "colour";
    public static final String work_mode_orange= "orange";

    // 定时
    public static final String dps_8 = "8";  //定时
    public static final String countdown_calcel = "cancel";
    public static final String countdown_2 = "2";
    public static final String countdown_4 = "4";
    public static final String countdown_8 = "8";

    // 浓度
    public static final String dps_10 = "10";
    public static final String concentration_Small = "Small"; //小雾量
    public static final String concentration_Large = "Large";  //大雾量
    public static final String concentration_Off = "Off";  //关闭



    /**
     * Returns "small" for product_id_019 and "Small" for product_id_007 or any other id. Every
     * branch assigns result, so the initial product id value is never returned. A null productId
     * throws from the switch.
     */
    public static String getValueModeSmall(String productId) {

        String result = product_id_019;

        switch (productId) {
            case product_id_019:
                result = mode_small;
                break;

            case product_id_007:
                result = mode_Small;
                break;

            default:
                result = mode_Small;
                break;
        }

        return result;
    }

    /**
     * Same choice for the large mode: "large" for product_id_019 and "Large" otherwise.
     */
    public static String getValueModeLarge(String productId) {

        String result = product_id_019;

        switch (productId) {
            case product_id_019:
                result = mode_large;
                break;

            case product_id_007:
                result = mode_Large;
                break;

            default:
                result = mode_Large;
                break;
        }

        return result;
    }


}

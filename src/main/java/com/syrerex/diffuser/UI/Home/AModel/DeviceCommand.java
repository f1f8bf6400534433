/*
 * Maps a device's productId to the string key of each data point, since product_id_019 numbers its
 * dps differently from other products. Each getter switches on productId. The 019 case returns a
 * dps_019_* key, while the product_id_007 case and the default return the same dps_* key, so any
 * unknown product is treated like 007. A null productId throws NullPointerException from the
 * String switch.
 */
package com.syrerex.diffuser.UI.Home.AModel;

public class DeviceCommand {

    /**
     * Keys for product_id_007 and every non-019 product, each holding the dp id as a string.
     */
    public static final String dps_1 = "1";
    public static final String dps_2 = "2";
    public static final String dps_3 = "3";
    public static final String dps_4 = "4";
    public static final String dps_5 = "5";
    public static final String dps_6 = "6";
    public static final String dps_8 = "8";
    public static final String dps_9 = "9";
    public static final String dps_10 = "10";
    public static final String dps_101 = "101";


    /**
     * Keys used only when productId equals product_id_019. Several share a value with a dps_* key
     * but stand for a different dp: "2" is spray here, yet spray mode for other products.
     */
    public static final String dps_019_1 = "1";  //开关机
    public static final String dps_019_2 = "2";  //喷雾
    public static final String dps_019_3 = "3";  //雾化模式
    public static final String dps_019_4 = "4";  //定时
    public static final String dps_019_5 = "5";  //倒计时剩余时间
    public static final String dps_019_7 = "7";  //照明
    public static final String dps_019_9 = "9";  //照明模式
    public static final String dps_019_10 = "10";
    public static final String dps_019_11 = "11";  //故障


    //喷雾
    public static String getDpSwitchSpray(String productId) {

        // Spray switch is "2" for product_id_019 and "1" otherwise. Every branch assigns result,
        // so the initial value never reaches the caller.
        String result = dps_1;
        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_2;
                break;
            case DeviceConstants.product_id_007:
                result = dps_1;
                break;
            default:
                result = dps_1;
                break;
        }

        return result;
    }

    //雾化模式
    public static String getDpSprayMode(String productId) {

        // Spray mode is "3" for product_id_019 and "2" for product_id_007 or any other id.
        String result = dps_2;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_3;
                break;
            case DeviceConstants.product_id_007:
                result = dps_2;
                break;
            default:
                result = dps_2;
                break;
        }

        return result;
    }

    //定时
    public static String getDpCountDown(String productId) {

        // Countdown setting is "4" for product_id_019 and "3" otherwise.
        String result = dps_3;
        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_4;
                break;
            case DeviceConstants.product_id_007:
                result = dps_3;
                break;
            default:
                result = dps_3;
                break;
        }

        return result;
    }

    //倒计时剩余时间
    public static String getDpCountDownLeft(String productId) {

        // Countdown remaining is "5" for product_id_019 and "4" otherwise. Device.synDpValue
        // copies it together with the countdown dp.
        String result = dps_4;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_5;
                break;
            case DeviceConstants.product_id_007:
                result = dps_4;
                break;
            default:
                result = dps_4;
                break;
        }

        return result;
    }

    //照明
    public static String getDpSwitchLED(String productId) {

        // LED switch is "7" for product_id_019 and "5" otherwise.
        // BaseDevicePresenter.updateLightName uses it as the dpId to rename.
        String result = dps_5;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_7;
                break;
            case DeviceConstants.product_id_007:
                result = dps_5;
                break;
            default:
                result = dps_5;
                break;
        }

        return result;
    }

    //照明模式
    public static String getDpLEDWorkMode(String productId) {

        // LED work mode is "9" for product_id_019 and "6" otherwise.
        String result = dps_6;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_9;
                break;
            case DeviceConstants.product_id_007:
                result = dps_6;
                break;
            default:
                result = dps_6;
                break;
        }

        return result;
    }

    //故障
    public static String getDpFault(String productId) {

        // Fault dp is "11" for product_id_019 and "9" otherwise.
        String result = dps_9;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_11;
                break;
            case DeviceConstants.product_id_007:
                result = dps_9;
                break;
            default:
                result = dps_9;
                break;
        }

        return result;
    }

    //开关机
    public static String getDpSwitch(String productId) {

        // Power switch is "1" for product_id_019 and "10" otherwise. So key "1" means power on 019
        // but spray on other products.
        String result = dps_10;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = dps_019_1;
                break;
            case DeviceConstants.product_id_007:
                result = dps_10;
                break;
            default:
                result = dps_10;
                break;
        }

        return result;
    }

    //浓度
    public static String getDpConcentration(String productId) {

        // Returns null for product_id_019, so callers must cope with a null key. Every other
        // product gets "101".
        String result = dps_101;

        switch (productId) {
            case DeviceConstants.product_id_019:
                result = null;
                break;
            case DeviceConstants.product_id_007:
                result = dps_101;
                break;
            default:
                result = dps_101;
                break;
        }

        return result;
    }

}

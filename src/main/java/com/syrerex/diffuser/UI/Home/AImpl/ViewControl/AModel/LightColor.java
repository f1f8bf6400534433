/*
 * Maps a numeric light color code to an image resource id, choosing the image set by device
 * product id. The constants Red through White (1 to 9) and OFF (-1) are the codes passed to
 * getColorImg. Instances only carry a color's off and on images, command string, name and code as
 * public fields, which the constructor sets.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl.AModel;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;

public class LightColor {
    public static final int Red = 1;
    public static final int Pink = 2;
    public static final int Orange = 3;
    public static final int Yellow = 4;
    public static final int Green = 5;
    public static final int Blue = 6;
    public static final int Violet = 7;
    public static final int Auto = 8;
    public static final int White = 9;
    public static final int OFF = -1;

    public int colorImgOn;
    public int colorImgOff;
    public String colorCommand;
    public String colorName;
    public int color;
    public LightColor(int colorImgOff,int colorImgOn,String colorCommand ,String name,int color){
        this.colorImgOff = colorImgOff;
        this.colorImgOn = colorImgOn;
        this.colorCommand = colorCommand;
        this.colorName = name;
        this.color = color;
    }
    /**
     * Returns -1 for any product id other than the two handled, and -1 is not a resource id, so
     * callers must check for it. A null deviceModel throws NullPointerException, because a Java
     * string switch calls hashCode on it.
     */
    public static int getColorImg(int color , String deviceModel){
        switch (deviceModel){
            case DeviceConstants.product_id_007:
                return getColorImg007(color);
            case DeviceConstants.product_id_019:
                return getColorImg019(color);
            default:
                return -1;
        }
    }
    /**
     * Any code without a case, including OFF, returns the off image. For example, Blue (6) gives
     * img_light_blue_nor.
     */
    private static int getColorImg007(int color){
        switch (color){
            case Red:
                return R.mipmap.img_light_red_nor;
            case Pink:
                return R.mipmap.img_light_pink_nor;
            case Orange:
                return R.mipmap.img_light_orange_nor ;
            case Yellow:
                return R.mipmap.img_light_yellow_nor ;
            case Green:
                return R.mipmap.img_light_green_nor ;
            case Blue:
                return R.mipmap.img_light_blue_nor;
            case Violet:
                return R.mipmap.img_light_violet_nor;
            case Auto:
                return R.mipmap.img_light_autocolor_nor;
            case White:
                return R.mipmap.img_light_white_nor;
        }
        return R.mipmap.img_light_off;
    }
    /**
     * Same mapping using the 019 image set. Codes without a case fall through to
     * img_light_off_019.
     */
    private static int getColorImg019(int color){
        switch (color){
            case Red:
                return R.mipmap.img_light_red_019;
            case Pink:
                return R.mipmap.img_light_pink_019;
            case Orange:
                return R.mipmap.img_light_orange_019 ;
            case Green:
                return R.mipmap.img_light_green_019 ;
            case Blue:
                return R.mipmap.img_light_blue_019;
            case Violet:
                return R.mipmap.img_light_violet_019;
            case Auto:
                return R.mipmap.img_light_autocolor_019;
            case White:
                return R.mipmap.img_light_white_019;
        }
        return R.mipmap.img_light_off_019;
    }
}

/*
 * Maps a product id to the matching panel class for each of four panel kinds: light, timer, mist
 * and scent. Each getter knows the 019 and 007 products, and any other id returns null, which
 * callers must handle. Creating a panel runs its constructor, which binds views from the given
 * root and calls init.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

/**
 * Picks the control view variant that matches the device's product id.
 */
public class ControlViewGetter {

    public static BaseLightView getLightView(Context context, BaseNormalImpl impl, View view, String productId) {
        // A switch on a String throws NullPointerException when productId is null.
        switch (productId) {
            case DeviceConstants.product_id_019:
                return new Light019View(context, impl, view);
            case DeviceConstants.product_id_007:
                return new LightView(context, impl, view);
        }
        // Unknown product ids fall through to null.
        return null;
    }

    public static BaseTimeView getTimeView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case DeviceConstants.product_id_019:
                return new Time019View(context, impl, view);
            case DeviceConstants.product_id_007:
                return new TimeView(context, impl, view);
        }
        return null;
    }

    public static BaseMistView getMistView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case DeviceConstants.product_id_019:
                return new Mist019View(context, impl, view);
            case DeviceConstants.product_id_007:
                return new MistView(context, impl, view);
        }
        return null;
    }

    public static BaseScentView getScentView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case DeviceConstants.product_id_019:
                return new Scent019View(context, impl, view);
            case DeviceConstants.product_id_007:
                return new ScentView(context, impl, view);
        }
        return null;
    }
}

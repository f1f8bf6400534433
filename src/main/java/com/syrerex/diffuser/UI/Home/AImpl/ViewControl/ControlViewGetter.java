package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;

import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

/**
 * Picks the control view variant that matches the device's product id.
 */
public class ControlViewGetter {

    /**
     * Any product id not listed returns null, so callers must check for it. A null productId
     * throws NullPointerException in a String switch. Each id maps to the same variant family in
     * all four getters, so keep their cases in sync.
     */
    public static BaseLightView getLightView(Context context, BaseNormalImpl impl, View view, String productId) {
        switch (productId) {
            case "86ppuzfyjxjfxjgo":
                return new Light019View(context, impl, view);
            case "atenz9311gox7igk":
                return new LightView(context, impl, view);
        }
        return null;
    }

    public static BaseTimeView getTimeView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case "86ppuzfyjxjfxjgo":
                return new Time019View(context, impl, view);
            case "atenz9311gox7igk":
                return new TimeView(context, impl, view);
        }
        return null;
    }

    public static BaseMistView getMistView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case "86ppuzfyjxjfxjgo":
                return new Mist019View(context, impl, view);
            case "atenz9311gox7igk":
                return new MistView(context, impl, view);
        }
        return null;
    }

    public static BaseScentView getScentView(Context context, BaseNormalImpl impl, View view, String productId){
        switch (productId) {
            case "86ppuzfyjxjfxjgo":
                return new Scent019View(context, impl, view);
            case "atenz9311gox7igk":
                return new ScentView(context, impl, view);
        }
        return null;
    }
}

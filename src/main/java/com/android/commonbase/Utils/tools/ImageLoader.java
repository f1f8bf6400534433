/*
 * Loads a drawable resource into an ImageView; Glide.with ties the load to the context's
 * lifecycle.
 */
package com.android.commonbase.Utils.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide (animated images play too).
 */
public class ImageLoader {

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }
}

/*
 * Mist panel for product 019, whose only own setup shows the product image in img_mist, with the
 * rest coming from BaseMistView.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class Mist019View extends BaseMistView {

    Mist019View(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    @Override
    protected void init() {
        ImageView mistImage = findViewById(R.id.img_mist);
        mistImage.setImageResource(R.mipmap.img_anjou_diffuser_pro);
    }
}

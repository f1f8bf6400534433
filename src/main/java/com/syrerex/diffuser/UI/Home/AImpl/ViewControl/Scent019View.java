/*
 * Scent panel for product 019, where init only shows the product image; button handling and state
 * display come from BaseScentView, whose constructor calls init.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class Scent019View extends BaseScentView implements View.OnClickListener {

    Scent019View(Context context, BaseNormalImpl impl, View view) {
        super(context, impl, view);
    }

    @Override
    public void init() {
        ImageView scentImg=findViewById(R.id.scentImageView);
        scentImg.setImageResource(R.mipmap.img_anjou_diffuser_pro);
    }

}

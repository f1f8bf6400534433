/*
 * Renders a view group into a new RGB_565 bitmap and stacks two bitmaps into one image with a
 * white band below. captureViewGroup sizes its bitmap from the children's laid-out heights and the
 * group's measured width. concatBitmaps draws the first bitmap at the top and the second centred
 * under it, on a white background 150 pixels taller than both. Neither method recycles its inputs,
 * and because of RGB_565 the results have no alpha channel.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;

public class BitmapUtil {

    /**
     * Returns null for a null group. The height is the sum of the children's heights, which suits
     * vertically stacked children.
     */
    public static Bitmap captureViewGroup(ViewGroup viewGroup){
        if(viewGroup == null){
            Log.e("getViewGroupBitmap", "getViewGroupBitmap failed!");
            return null;
        }
        int height = 0;
        for(int i = 0; i< viewGroup.getChildCount(); i++){
            View child = viewGroup.getChildAt(i);
            // Uses laid-out heights, so the children must already have been laid out; before
            // layout they are all zero and the 200-pixel fallback applies.
            height= height + child.getHeight();
        }
        // Falls back to a width of 720 and a height of 200 when the measured values are zero,
        // because createBitmap needs positive sizes.
        Bitmap bm = Bitmap.createBitmap(viewGroup.getMeasuredWidth() == 0 ? 720 : viewGroup.getMeasuredWidth(), height == 0 ? 200 : height, Bitmap.Config.RGB_565);
        // The group draws itself from its own top-left onto the new bitmap, and anything beyond
        // the computed size is cut off.
        viewGroup.draw(new Canvas(bm));
        return bm;
    }

    public static Bitmap concatBitmaps(Bitmap bmp1, Bitmap bmp2){

        // Example: 720x1000 above 600x400 gives 720x1550. The second bitmap is placed at x=60,
        // y=1000, and the strip covers y 1400 to 1550.
        int w = Math.max(bmp1.getWidth(), bmp2.getWidth());
        int h = bmp1.getHeight() + bmp2.getHeight();

        // 150 extra pixels give a band under both images.
        int h2 = h + 150;

        //创建拼接用的位图，底部多留150像素
        Bitmap retBmp = Bitmap.createBitmap(w, h2, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(retBmp);
        // White fill, so the space beside a narrower second bitmap is white too.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp1, 0, 0, null);
        // The second bitmap is centred horizontally under the first.
        canvas.drawBitmap(bmp2, (w - bmp2.getWidth())/2, bmp1.getHeight(), null);
        //新建一个矩形
        Rect rect = new Rect(0, h, w, h2);
        //创建画笔
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, p);

        //新建paint
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);       //是否抗锯齿
        //设置paint的颜色
        mPaint.setColor(AppApplication.getInstance().getResources().getColor(R.color.color_303630));

        //设置字体尺寸
        mPaint.setTextSize(30f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离

        rect.centerY();

        return retBmp;
    }
}

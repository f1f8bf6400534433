/*
 * Draws a circular countdown: an arc whose sweep shows the share of remaining seconds in the
 * total, a small ring-shaped marker at the top of the circle, and the remaining time as text in
 * the center. onMeasure computes the center and radius that onDraw uses, so drawing relies on a
 * measure pass first. setRemindTime supplies the total and remaining minutes and requests a
 * redraw. onDraw derives progress from those fields each time, and stopTime clears them.
 */
package com.syrerex.diffuser.UI.Home.AImpl.ViewControl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.commonbase.Utils.common.TimeFormat;
import com.syrerex.diffuser.R;

public class TimerView extends View {


    private Paint paint;                    //画笔
    private Paint paintPersent;             //画笔
    private float progressBarRadius = dpToPx(5); //进度条上的圆圈半径
    /**
     * Filled in by onMeasure; until then they are 0.
     */
    private float width, height,circleX,circleY,progressRadius;
    private float progress = 0;
    private float mOuterRadius = dpToPx(5);
    private float mInnerRadius = dpToPx(3.5f);
    private float progressStrokeWidth = dpToPx(5);//进度条宽度
    private float progressStartAngle = -90f;//起始角度 默认-90°从y轴负半轴开始
    private int progressBackgroundColor = Color.parseColor("#00CA9D");
    private int progressColor = Color.parseColor("#358AFB");
    private float textSize = dpToPx(35);
    /**
     * Total duration in minutes, which is the divisor for progress.
     */
    private int mTotalMin = 0;
    private int min = 0;
    /**
     * Remaining time in seconds. It is set only from whole minutes in setRemindTime and cleared by
     * stopTime.
     */
    private int seconds = 0;

    public TimerView(Context context) {
        super(context);
        init(context,null);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The attributes come from TimerProgressView. The progress read here is replaced on every
     * draw.
     */
    private void init(Context context, AttributeSet attrs){
        //MTypedArray是一个类，直接把获得的值保存在其中，然后通过MtypedArray.getXX方法获得需要返回的类。
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TimerProgressView);
        //index 是要得到的属性的索引值，0表示attrs中的第一个属性，1表示attrs中的第二个属性，以此类推。//defValue: 如果正常情况下没有从attrs中获得到相应的属性值，使用此默认值
        progress = a.getFloat(R.styleable.TimerProgressView_progress,0);
        progressColor = a.getColor(R.styleable.TimerProgressView_progressColor,progressColor);//进度条颜色
        progressBackgroundColor =a.getColor(R.styleable.TimerProgressView_progressBackgroundColor,progressBackgroundColor); //进度条背景色
        progressStrokeWidth = a.getDimension(R.styleable.TimerProgressView_progressStrokeWidth,progressStrokeWidth); //进度条宽度
        textSize = a.getDimension(R.styleable.TimerProgressView_textSize,textSize);
        a.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//通过设置画笔的Style(STROKE空心， FILL和FILL_OR_STROKE实心)来控制绘制的依然是圆
        paint.setAntiAlias(true);
        paint.setStrokeWidth(progressStrokeWidth);

        paintPersent = new Paint();
        paintPersent.setTextSize(textSize);
        paintPersent.setColor(Color.BLACK);
        paintPersent.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width =getMeasuredWidth(); //定义的宽度
        height = getMeasuredHeight(); //定义的高度

        circleX = width/2;
        circleY = height/2;

        // The radius is half the smaller side minus half the stroke and the marker radius, so both
        // stay inside the view. With the default stroke, a 200×300 px view at density 2 gives 100
        // − 5 − 10 = 85 px.
        progressRadius=(width < height? width : height)/2 - progressStrokeWidth/2-progressBarRadius; //半径的定义

    }

    // 绘制图像
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);  //空心部分
        paint.setStrokeWidth(dpToPx(1.5f));
        // 绘制圆弧
        //需要一个矩形区域，弧从矩形区域的中心  先找矩形
        RectF rectF = new RectF(circleX - progressRadius, circleY - progressRadius, circleX + progressRadius, circleY + progressRadius);
        float angle = 0;
        // When minutes remain, progress is seconds over total seconds as a percentage. A total of
        // 60 with 30 remaining gives (1800/60)/60*100 = 50, which is a 180° sweep. A total of 0
        // makes the division infinite, and the clamp turns that into 100.
        if (min > 0){
            progress = (seconds*1.0f/mTotalMin)/60*100;
            if (progress > 100) {
                progress = 100;
            }
            if (progress < 0){
                progress = 0;
            }
        }else {
            // With no remaining minutes, including after stopTime, the ring is drawn full.
            progress = 100.0f;
        }
        angle = progress * 360 / 100;
        // Sweeps clockwise from the top, since -90° points straight up in canvas angles.
        canvas.drawArc(rectF, progressStartAngle , angle, false , paint);  //画出圆弧
        //绘出实心小球
        paint.setColor(progressColor); //实心色
        paint.setStyle(Paint.Style.FILL);  //实心部分
        // The marker sits at the arc's fixed start point at the top. The white inner circle drawn
        // over it leaves a colored ring.
        canvas.drawCircle(circleX, circleY - progressRadius, mOuterRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);  //实心部分
        canvas.drawCircle(circleX, circleY - progressRadius, mInnerRadius, paint);

        String text = TimeFormat.hms(seconds);
        Rect bound = new Rect();
        paintPersent.getTextBounds(text, 0, text.length(), bound);
        int pWidth = bound.width();
        int pHeight = bound.height();
        // Subtracting half the text width centers the label horizontally. Adding half its height
        // to the baseline places the text roughly centered vertically.
        canvas.drawText(text, circleX - pWidth / 2, circleY + pHeight / 2, paintPersent);
    }


    public void setRemindTime(int totalTime,int newTime){
        mTotalMin = totalTime;
        // Seconds are reset only when the minute value changes, so repeating the same value keeps
        // the current seconds.
        if (min != newTime) {
            min = newTime;
            seconds = newTime * 60;
        }
        invalidate();
    }
    /**
     * Does not request a redraw; the cleared state shows on the next draw.
     */
    public void  stopTime(){
        seconds = 0;
        min = 0;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 获取当前屏幕的密度
     *
     * @return
     */
    private static float getScreenDensity(){
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 根据手机分辨率将dp转成px
     *
     */
    private static float dpToPx(float dp){
        // Uses system resources rather than the view's context, so the field initializers can call
        // it before the constructor runs.
        float density = getScreenDensity();
        return dp * density;
    }

    /**
     * Returns the percentage computed by the last onDraw, or the last setProgress value if no draw
     * has happened since.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();           //刷新View，可从非UI线程刷新
    }

}

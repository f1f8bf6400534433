package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.R;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义Toast提示类，提供多种样式的Toast展示
 */
public class CustomToast {

    /**
     * Codes for the int-type makeText. Any other value sets no icon, so the image stays as the
     * layout defines it.
     */
    public static final int TYPE_SUCCESS = 1001;
    public static final int TYPE_WARNING = 1002;
    public static final int TYPE_FAILURE = 1003;
    public static final int TYPE_NO_ICON = 1004;

    private Context context;  // 上下文对象
    private String text;  // Toast显示的文本内容
    private int duration;  // Toast显示时长
    private int type;  // Toast类型
    private Toast toast;  // 系统Toast对象

    /**
     * Static and keyed by text, so the throttle applies across all CustomToast instances. Shown
     * code never removes entries.
     */
    private static Map<String, Long> lastShownTimes = new HashMap<>();  // 记录各text上次显示时间

    /**
     * 私有构造方法，被makeText方法调用
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     * @param result 成功或失败
     */
    private CustomToast(Context context, String text, int duration, boolean result) {
        // This constructor maps only to success or failure. Warning and no-icon need the int-type
        // constructor.
        type = result ? TYPE_SUCCESS : TYPE_FAILURE;
        this.context = context;
        this.text = text;
        this.duration = duration;
        buildView();
    }

    /**
     * 私有构造方法，被makeText方法调用
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     */
    private CustomToast(Context context, String text, int duration) {
        this(context, text, duration, true);
    }

    /**
     * 私有构造方法，被makeText方法调用
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     * @param type Toast类型
     */
    private CustomToast(Context context, String text, int duration, int type) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.type = type;
        buildView();
    }

    /**
     * 构建Toast视图，将布局与数据绑定
     */
    private void buildView() {
        // 从布局文件中加载Toast布局
        View layout = LayoutInflater.from(context).inflate(R.layout.success_dialog, null);

        // Toast图标，根据类型显示不同图标
        ImageView img = layout.findViewById(R.id.toast_iv);
        if (type == TYPE_SUCCESS) {
            img.setImageResource(R.drawable.tips_icon_done);
        } else if (type == TYPE_WARNING) {
            img.setImageResource(R.drawable.taost_ico_warning);
        } else if (type == TYPE_FAILURE) {
            img.setImageResource(R.drawable.tips_icon_failed);
        } else if (type == TYPE_NO_ICON) {
            img.setVisibility(View.GONE);
        }
        // Toast文本内容
        TextView textView = layout.findViewById(R.id.toast_tv);
        // Null or empty text hides the text view.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        }
        textView.setText(text);

        // 创建Toast对象并设置视图
        toast = new Toast(context);
        // 设置Toast显示位置为居中；setGravity can change it before show
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    /**
     * 工厂方法，创建CustomToast实例
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     * @param result  成功或失败
     * @return 自定义Toast实例
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration, boolean result) {
        // text must not be null, because toString() on null throws NullPointerException.
        return new CustomToast(context, text.toString(), duration, result);
    }

    /**
     * 工厂方法，创建CustomToast实例
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     * @return 自定义Toast实例
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text.toString(), duration);
    }

    /**
     * 工厂方法，创建CustomToast实例
     * @param context 上下文对象
     * @param text 显示文本
     * @param duration 显示时长
     * @param type Toast类型
     * @return 自定义Toast实例
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration, int type) {
        return new CustomToast(context, text.toString(), duration, type);
    }

    /**
     * 检查是否允许重复显示(1.5秒内同text不重复)
     * @return true-允许显示，false-放弃显示
     */
    private boolean isRepeatAllowed() {
        // 首次显示直接允许
        if (!lastShownTimes.containsKey(text)) {
            return true;
        }
        
        // 检查时间间隔
        long lastShownTime = lastShownTimes.get(text);
        // Strictly more than 1500 ms. Example: last shown at 10000; at 11400 the gap is 1400 and
        // the toast is dropped; at 11600 the gap is 1600 and it is shown.
        if (System.currentTimeMillis() - lastShownTime > 1500L) {
            return true;
        } else {
            Logger.log("Toast give up" + text, LogLevel.DEBUG);
            return false;
        }
    }

    /**
     * 显示Toast提示
     */
    public void show() {

        if(isRepeatAllowed()) {

            if (toast != null) {

                toast.show();

                // Recorded only when actually shown, so dropped repeats do not extend the window.
                lastShownTimes.put(text, System.currentTimeMillis());
            }
        }
    }

    /**
     * 设置Toast显示位置
     * @param gravity 对齐方式
     * @param xOffset X轴偏移量
     * @param yOffset Y轴偏移量
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}

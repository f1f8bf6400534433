package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.commonbase.R;

/**
 * 可增加样式的弹出对话框对外公布的接口
 */
public abstract class StyledDialog extends BaseDialog {

    /**
     * Passed as the first argument of ButtonClickListener.onClickListener. MessageDialog reports
     * BUTTON_LEFT for both the single button and the left button.
     */
    public static final int BUTTON_LEFT = 1;  // 左边按钮标识
    public static final int BUTTON_RIGHT = 2;  // 右边按钮标识

    // 弹框对象，链式调用时返回
    protected StyledDialog instance;  // 本对话框实例
    
    // 标识是否为双按钮模式
    protected boolean dualButtons;  // 标识是否启用双按钮布局
    
    /**
     * Both listeners are cast to MessageDialog.ButtonClickListener when clicked, so any listener
     * set here must implement that interface or the click throws ClassCastException.
     */
    protected DialogClickListener leftListener;  // 左按钮点击监听器
    protected DialogClickListener rightListener;  // 右按钮点击监听器

    // 按钮文字颜色
    protected int colorFinish = getContext().getResources().getColor(R.color.color_00CA9D);  // 单按钮文字颜色
    /**
     * These initializers run after BaseDialog's constructor returns, so getContext() already holds
     * the context given to super(context, style).
     */
    protected int colorLeft = getContext().getResources().getColor(R.color.color_979A97);  // 左侧按钮文字颜色
    protected int colorRight = getContext().getResources().getColor(R.color.color_00CA9D);  // 右侧按钮文字颜色

    // 文字大小，默认sp_16
    protected float sizeFinish = getContext().getResources().getDimension(R.dimen.sp_16);  // 单按钮文字大小
    /**
     * getDimension returns pixels as a float, already scaled from sp. MessageDialog applies these
     * with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    protected float sizeLeft = getContext().getResources().getDimension(R.dimen.sp_16);  // 左侧按钮文字大小
    protected float sizeRight = getContext().getResources().getDimension(R.dimen.sp_16);  // 右侧按钮文字大小
    
    // 第二种对话框样式
    protected boolean centered = false;  // 是否使用高度自适应的布局样式

    /**
     * 构造方法，传入上下文和样式
     *
     * @param context 上下文
     * @param style   样式
     */
    public StyledDialog(@NonNull Context context, int style) {
        super(context, style);
        // Setters that return instance return this dialog.
        instance = this;
    }

    /**
     * 设置对话框标题的文本颜色
     *
     * @param titleColor 标题的文字颜色
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return instance;
    }

    /**
     * 设置对话框主体内容的文本颜色
     *
     * @param messageColor 主体内容的文字颜色
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return instance;
    }

    /**
     * 设置对话框标题的文字大小
     * @param titleSize 标题的文字大小
     * @return 对话框实例
     */
    public StyledDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return instance;
    }

    /**
     * 设置对话框主体内容的文字大小
     *
     * @param messageSize 主体内容的文字大小
     * @return 对话框实例,支持链式调用
     */
    public StyledDialog setMessageSize(float messageSize) {
        this.messageSize = messageSize;
        return instance;
    }

    /**
     * 设置对话框标题
     *
     * @param title 标题
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setTitle(String title) {
        // Null is stored as the empty string, so fillViews never receives null, and an empty title
        // makes MessageDialog hide the title view.
        this.title = null == title ? "" : title;
        return instance;
    }

    /**
     * 设置对话框主体文本
     *
     * @param message 主体文本
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setMessage(String message) {
        this.message = null == message ? "" : message;
        return instance;
    }

    /**
     * 设置对话框是否可以点击外部或按返回键取消
     *
     * @param cancelable 是否可以取消
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setOutsideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return instance;
    }

    /**
     * 设置对话框是否直接展示
     *
     * @param directShow 是否直接展示
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setDirectShow(boolean directShow) {
        this.directShow = directShow;
        return instance;
    }

    /**
     * 设置单个按钮文字颜色
     *
     * @param colorFinish 颜色值
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setColorFinish(int colorFinish) {
        this.colorFinish = colorFinish;
        return this;
    }

    /**
     * 设置左边按钮文字颜色
     *
     * @param colorLeft 颜色值
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setColorLeft(int colorLeft) {
        this.colorLeft = colorLeft;
        return instance;
    }

    /**
     * 设置右边按钮文字颜色
     *
     * @param colorRight 颜色值
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setColorRight(int colorRight) {
        this.colorRight = colorRight;
        return instance;
    }

    /**
     * 设置单个按钮的文字字号大小
     *
     * @param sizeFinish 单个按钮的文字字号大小
     * @return 对话框实例
     */
    public StyledDialog setSizeFinish(float sizeFinish) {
        this.sizeFinish = sizeFinish;
        return instance;
    }

    /**
     * 设置双个按钮的左边按钮的文字字号大小
     *
     * @param sizeLeft 左边按钮的文字字号大小
     * @return 对话框实例
     */
    public StyledDialog setSizeLeft(float sizeLeft) {
        this.sizeLeft = sizeLeft;
        return instance;
    }

    /**
     * 设置双个按钮的右边按钮的文字字号大小
     *
     * @param sizeRight 右边按钮的文字字号大小
     * @return 对话框实例
     */
    public StyledDialog setSizeRight(float sizeRight) {
        this.sizeRight = sizeRight;
        return instance;
    }

    /**
     * 设置单个按钮的文字内容
     *
     * @param buttonText 按钮文字
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setButtonText(String buttonText) {
        this.buttonText = null == buttonText ? "" : buttonText;
        // The last call to setButtonText, setLeftText or setRightText on this dialog picks the
        // one- or two-button layout at the next fillViews or buildDialog.
        dualButtons = false;
        return instance;
    }

    /**
     * 设置左侧按钮的文字内容
     *
     * @param leftText 左侧按钮文字
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setLeftText(String leftText) {
        this.leftText = null == leftText ? "" : leftText;
        dualButtons = true;
        return instance;
    }

    /**
     * 设置右侧按钮的文字内容
     *
     * @param rightText 右侧按钮文字
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setRightText(String rightText) {
        this.rightText = null == rightText ? "" : rightText;
        dualButtons = true;
        return this;
    }

    /**
     * 设置左侧按钮的点击监听
     *
     * @param leftListener 左侧按钮的点击监听
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setLeftListener(DialogClickListener leftListener) {
        this.leftListener = leftListener;
        return instance;
    }

    /**
     * 设置右侧按钮的点击监听
     *
     * @param rightListener 右侧按钮的点击监听
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setRightListener(DialogClickListener rightListener) {
        this.rightListener = rightListener;
        return instance;
    }

    /**
     * 设置对话框是否采用高度自适应的布局样式
     *
     * @param centered 是否采用该样式
     * @return 对话框实例，支持链式调用
     */
    public StyledDialog setCentered(boolean centered) {
        // Read by MessageDialog.applyLayoutParams. True gives the dp_270 width with content height
        // and the buttons placed below the text. False gives a fixed dp_148 height with the
        // buttons pinned to the bottom.
        this.centered = centered;
        return instance;
    }
}

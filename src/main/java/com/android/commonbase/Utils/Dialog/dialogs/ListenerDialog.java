package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class ListenerDialog extends BaseDialog {
    /**
     * A per-instance reference, so these setters always return this object.
     */
    protected ListenerDialog self;
    protected DialogCallback callback;
    /**
     * Each dialog keeps its own code.
     */
    protected int requestCode = CustomToast.TYPE_SUCCESS;

    public ListenerDialog(@NonNull Context context, int style) {
        super(context, style);
        self = this;
    }

    /**
     * 设置回调函数
     *
     * @param callback 回调函数
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return self;
    }

    /**
     * 设置对话框标识码
     *
     * @param code 标识码
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setRequestCode(int code) {
        requestCode = code;
        return self;
    }

    /**
     * 设置对话框标题的文本颜色
     *
     * @param titleColor 标题的文字颜色
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return self;
    }

    /**
     * 设置对话框主体内容的文本颜色
     *
     * @param messageColor 主体内容的文字颜色
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return self;
    }

    /**
     * 设置对话框标题的文字大小
     *
     * @param titleSize 标题的文字大小
     * @return 对话框实例
     */
    public ListenerDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return self;
    }

    /**
     * 设置对话框主体内容的文字大小
     *
     * @param messageSize 主体内容的文字大小
     * @return 对话框实例,支持链式调用
     */
    public ListenerDialog setMessageSize(float messageSize) {
        this.messageSize = messageSize;
        return self;
    }

    /**
     * 设置对话框标题
     *
     * @param title 标题
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setTitle(String title) {
        // Null is stored as the empty string, as in the other dialog base classes.
        this.title = (null == title) ? "" : title;
        return self;
    }

    /**
     * 设置对话框主体文本
     *
     * @param message 主体文本
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setMessage(String message) {
        this.message = (null == message) ? "" : message;
        return self;
    }

    /**
     * 设置对话框是否可以点击外部或按返回键取消
     *
     * @param cancelable 是否可以取消
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setOutsideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self;
    }

    /**
     * 设置对话框是否直接展示
     *
     * @param directShow 是否直接展示
     * @return 对话框实例，支持链式调用
     */
    public ListenerDialog setDirectShow(boolean directShow) {
        this.directShow = directShow;
        return self;
    }
}

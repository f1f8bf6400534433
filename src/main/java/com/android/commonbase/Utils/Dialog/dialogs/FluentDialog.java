/*
 * Chainable setters for the shared BaseDialog fields, each storing a value and returning the
 * dialog typed as FluentDialog. The values take effect only at the next showDialog, when the
 * subclass hooks read them.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 流式调用对话框的可对外公布的方法方便链式调用
 */
public abstract class FluentDialog extends BaseDialog {
    /**
     * This dialog; the setters return it for chaining.
     */
    protected FluentDialog instance;

    public FluentDialog(@NonNull Context context, int style) {
        super(context, style);
        // Setters return this reference, so a chain keeps acting on the same dialog.
        instance = this;
    }

    public FluentDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return instance;
    }

    public FluentDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return instance;
    }

    public FluentDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return instance;
    }

    public FluentDialog setMessageSize(float messageSize) {
        this.messageSize = messageSize;
        return instance;
    }

    public FluentDialog setTitle(String title) {
        // Null becomes an empty string so the later equals and isEmpty checks never see null.
        this.title = (null == title) ? "" : title;
        return instance;
    }

    public FluentDialog setMessage(String message) {
        this.message = (null == message) ? "" : message;
        return instance;
    }

    public FluentDialog setOutsideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return instance;
    }

    public FluentDialog setDirectShow(boolean directShow) {
        this.directShow = directShow;
        return instance;
    }
}

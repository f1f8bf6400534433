/*
 * Provides the shared show and dismiss flow for the dialog subclasses. Text, color, size and
 * cancel settings live in protected fields that subclass setters write and subclass hooks read.
 * showDialog checks the activity, then on the UI thread runs applyWindowSettings, which calls
 * fillViews, buildDialog and updateContentVisibility in that order and sets the back-key rule. It
 * then shows either this dialog (directShow) or the AlertDialog or ProgressDialog the subclass
 * built. dismissDialog closes whichever of these the current directShow selects and clears the
 * message.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.R;
import com.android.commonbase.Utils.log.Logger;

/**
 * 对话框基础类，提供所有对话框的通用功能和结构
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Created from alertBuilder on each non-direct show, replacing any earlier reference;
     * dismissDialog closes it.
     */
    protected AlertDialog alertDialog;  // 确认对话框实例（非直接显示模式使用）
    protected AlertDialog.Builder alertBuilder;  // 对话框构建器
    /**
     * Set by a subclass buildDialog in non-direct mode; showDialog and dismissDialog show and
     * close it.
     */
    protected ProgressDialog progressDialog;  // 进度对话框实例（非直接显示模式使用）

    protected String title = "";  // 对话框标题文本
    protected String message = "";  // 对话框消息内容
    protected String buttonText = "";  // 单按钮文本
    protected String leftText = "";  // 左侧按钮文本
    protected String rightText = "";  // 右侧按钮文本
    protected boolean cancelable = false;  // 是否可取消（点击外部或按返回键）
    /**
     * True shows this Dialog itself; false shows only the dialogs built in buildDialog.
     */
    protected boolean directShow = true;  // 是否直接显示（无需build）
    /**
     * Field initializers run after super(context, style) returns, so getContext() is usable here;
     * each value is read from resources per instance.
     */
    protected int titleColor = getContext().getResources().getColor(R.color.color_2B2B2B);  // 标题文字颜色
    protected int messageColor = getContext().getResources().getColor(R.color.color_2B2B2B);  // 消息文字颜色
    /**
     * getDimensionPixelSize rounds to whole pixels; MessageDialog applies these sizes in px units.
     */
    protected float titleSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_18);  // 标题文字大小
    protected float messageSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_14);  // 消息文字大小

    /**
     * showDialog and dismissDialog cast this to BaseActivity to check its state and reach the UI
     * thread.
     */
    protected Context mContext;  // 上下文，用于访问资源
    protected abstract void bindViews();           // 绑定视图组件并设置初始状态
    protected abstract void bindListeners();        // 设置视图的监听器
    /**
     * Runs on every showDialog, so values changed by setters after construction appear at the next
     * show.
     */
    protected abstract void fillViews();            // 填充数据到视图
    public abstract void buildDialog();           // 构建对话框（非直接显示模式使用）
    public abstract void updateContentVisibility(); // 根据直接显示模式更新内容可见性

    /**
     * 构造方法，传入上下文和样式
     *
     * @param context 上下文
     * @param style   样式
     */
    public BaseDialog(@NonNull Context context, int style) {
        super(context, style);
        this.mContext = context;
    }

    /**
     * 初始化对话框
     */
    protected void initialize() {
        // bindViews must come first, because the listeners are attached to the views it looks up.
        bindViews();
        bindListeners();
    }

    /**
     * 应用当前窗口设置到对话框
     */
    protected void applyWindowSettings() {

        // 填充数据
        fillViews();

        // 非直接显示模式则通过构建器创建对话框
        buildDialog();

        // 根据直接显示属性设置具体的布局
        updateContentVisibility();

        // 设置点击外部是否取消
        setCanceledOnTouchOutside(cancelable);

        // 设置按键监听器
        if (cancelable) {
            // Returning false for every key lets back and all other keys reach the dialog's
            // default handling.
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });
        } else {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes the back key on both its down and up events, so it
                    // cannot close the dialog; other keys still pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 显示对话框
     *
     * @return 对话框实例（可链式调用）
     */
    public Dialog showDialog() {
        // 检查上下文是否有效
        if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
            // Nothing is shown and callers receive null, so a chained call on the result needs a
            // null check.
            return null;
        }

        // 在UI线程运行显示逻辑
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions from applying settings or showing are only logged; the caller has
                // already been given this.
                try {
                    applyWindowSettings();
                    if (directShow) {  // 直接显示模式
                        show();
                    } else {  // 构建器模式
                        // Stays null when the subclass built no AlertDialog, as LoadingDialog
                        // builds only a ProgressDialog.
                        if (alertBuilder != null) {
                            alertDialog = alertBuilder.create();
                            alertDialog.show();
                        }
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        // Returned at once; when called off the UI thread, the dialog appears only after the
        // posted runnable runs.
        return this;
    }

    /**
     * 隐藏/关闭对话框
     */
    public void dismissDialog() {
        try {
            if (mContext == null || ((BaseActivity) mContext).isDestroyed()) {
                return;
            }
            // Clearing the message lets a reused instance show no stale text:
            // DialogManager.showLoading() after an earlier showLoading("Saving") displays no text
            // row.
            message = "";  // 清空消息
            if (directShow) {  // 直接显示模式
                dismiss();
            } else {  // 构建器模式
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}

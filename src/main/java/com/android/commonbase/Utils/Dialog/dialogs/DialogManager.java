package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;

/**
 * 对话框管理器类，用于统一管理应用程序中所有类型的对话框和提示
 * 复用不同类型的对话框实例，便于统一管理
 */
public class DialogManager {

    /**
     * Passed to every dialog. BaseDialog.showDialog casts it to BaseActivity, so it must be one.
     */
    private Context context;  // 上下文对象

    /**
     * Dialogs are created once and reused, so settings from an earlier call remain unless
     * overwritten.
     */
    private LoadingDialog loadingDialog;  // 加载对话框实例

    public MessageDialog messageDialog;  // 消息确认对话框实例

    private ToastBuilder toastBuilder;  // 提示消息构建器实例

    /**
     * 构造方法
     * @param context 上下文对象
     */
    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * 获取可取消的加载对话框
     * @return LoadingDialog实例，可以进一步配置
     */
    public LoadingDialog showLoading() {
        // Created lazily on first use. Later calls only reconfigure the same LoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // Does not touch message, so text from an earlier setMessage stays unless dismissDialog
        // has cleared it. Nothing is shown until the caller calls showDialog.
        loadingDialog.setOutsideCancelable(true);
        return loadingDialog;
    }

    /**
     * 获取带自定义消息的可取消加载对话框
     * @param message 显示的提示消息内容
     * @return LoadingDialog实例，可以进一步配置
     */
    public LoadingDialog showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setOutsideCancelable(true).setMessage(message);
        return loadingDialog;
    }

    /**
     * 获取不可取消的加载对话框
     * @return LoadingDialog实例，可以进一步配置
     */
    public LoadingDialog showUncancelableLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // With cancelable false, applyWindowSettings blocks outside touches and also swallows the
        // back key.
        loadingDialog.setOutsideCancelable(false);
        return loadingDialog;
    }

    /**
     * 获取带自定义消息的不可取消加载对话框
     * @param message 显示的提示消息内容
     * @return LoadingDialog实例，可以进一步配置
     */
    public LoadingDialog showUncancelableLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setOutsideCancelable(false).setMessage(message);
        return loadingDialog;
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        // Does nothing if no loading dialog has been created.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * 获取成功提示
     * @param message 提示消息内容
     * @return ToastBuilder实例，可以进一步配置
     */
    public ToastBuilder showSuccessToast(String message) {
        if (toastBuilder == null) {
            toastBuilder = new ToastBuilder(context);
        }
        // The request code selects the toast type, one of CustomToast.TYPE_*. The existing
        // ToastBuilder is reused here.
        toastBuilder.setRequestCode(CustomToast.TYPE_SUCCESS).setMessage(message);
        return toastBuilder;
    }

    /**
     * 获取警告提示
     * @param message 提示消息内容
     * @return ToastBuilder实例，可以进一步配置
     */
    public ToastBuilder showWarningToast(String message) {
        // Always makes a new ToastBuilder and stores it, replacing the one that showSuccessToast
        // and showNoIconToast reuse.
        toastBuilder = new ToastBuilder(context);
        toastBuilder.setRequestCode(CustomToast.TYPE_WARNING).setMessage(message);
        return toastBuilder;
    }

    /**
     * 获取失败提示
     * @param message 提示消息内容
     * @return ToastBuilder实例，可以进一步配置
     */
    public ToastBuilder showFailureToast(String message) {
        toastBuilder = new ToastBuilder(context);
        toastBuilder.setRequestCode(CustomToast.TYPE_FAILURE).setMessage(message);
        return toastBuilder;
    }

    /**
     * 获取无图标提示
     * @param message 提示消息内容
     * @return ToastBuilder实例，可以进一步配置
     */
    public ToastBuilder showNoIconToast(String message) {
        if (toastBuilder == null) {
            toastBuilder = new ToastBuilder(context);
        }
        toastBuilder.setRequestCode(CustomToast.TYPE_NO_ICON).setMessage(message);
        return toastBuilder;
    }

    /**
     * 获取带单一按钮的消息对话框
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param buttonText 按钮文本内容
     * @return MessageDialog实例，可以进一步配置
     */
    public MessageDialog showSingleButtonDialog(String title, String message, String buttonText){
        // All four message-dialog methods share one MessageDialog, so listeners, colors and sizes
        // set for an earlier dialog stay until changed.
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context);
        }
        // setButtonText clears the dualButtons flag, which selects the single-button layout.
        messageDialog.setTitle(title).setMessage(message).setButtonText(buttonText).setOutsideCancelable(true);
        return messageDialog;
    }

    /**
     * 获取不可取消的带单一按钮的消息对话框
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param buttonText 按钮文本内容
     * @return MessageDialog实例，可以进一步配置
     */
    public MessageDialog showUncancelableSingleButtonDialog(String title, String message, String buttonText){
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context);
        }
        messageDialog.setTitle(title).setMessage(message).setButtonText(buttonText).setOutsideCancelable(false);
        return messageDialog;
    }

    /**
     * 获取带双按钮的消息对话框
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param leftText 左按钮文本内容
     * @param rightText 右按钮文本内容
     * @return MessageDialog实例，可以进一步配置
     */
    public MessageDialog showTwoButtonDialog(String title, String message, String leftText, String rightText){
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context);
        }
        // setLeftText and setRightText set dualButtons, which selects the two-button layout.
        messageDialog.setTitle(title).setMessage(message).setLeftText(leftText).setRightText(rightText).setOutsideCancelable(true);
        return messageDialog;
    }

    /**
     * 获取不可取消的带双按钮的消息对话框
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param leftText 左按钮文本内容
     * @param rightText 右按钮文本内容
     * @return MessageDialog实例，可以进一步配置
     */
    public MessageDialog showUncancelableTwoButtonDialog(String title, String message, String leftText, String rightText){
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context);
        }
        messageDialog.setTitle(title).setMessage(message).setLeftText(leftText).setRightText(rightText).setOutsideCancelable(false);
        return messageDialog;
    }

    /**
     * 隐藏消息对话框
     */
    public void hideMessageDialog() {
        if (messageDialog != null) {
            // Does nothing before the first message dialog is requested.
            messageDialog.dismissDialog();
        }
    }
}

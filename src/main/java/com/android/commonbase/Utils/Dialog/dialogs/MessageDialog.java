/*
 * Shows a title, a message and either one button or two, using the shared StyledDialog settings.
 * The constructor inflates dialog_common and binds views and click handlers once. Each showDialog
 * then runs fillViews, which writes texts, colors, px sizes and layout params and picks the button
 * row from dualButtons. It also runs buildDialog, which in non-direct mode builds an AlertDialog
 * carrying the same texts and listeners instead. Clicks report BUTTON_LEFT or BUTTON_RIGHT to
 * listeners cast to ButtonClickListener.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.R;

/**
 * 自定义信息对话框，提供标准的确认/取消对话框功能
 * 支持单按钮和双按钮模式，以及自定义标题和消息内容
 */
public class MessageDialog extends StyledDialog {

    /**
     * 自定义弹框左右按钮监听事件（左边：1、右边：2）
     */
    public interface ButtonClickListener extends DialogClickListener {
        /**
         * button is BUTTON_LEFT or BUTTON_RIGHT, and the single button also reports BUTTON_LEFT.
         * dialog is the dialog whose button was clicked.
         */
        void onClickListener(int button, StyledDialog dialog);   // 按钮点击回调接口
    }

    private TextView titleView;  // 标题文本视图
    private TextView messageView;  // 消息内容文本视图
    /**
     * Shares leftListener with the left button and reports BUTTON_LEFT.
     */
    private Button finishButton;  // 单按钮模式下的按钮
    private Button leftButton;  // 双按钮模式下的左侧按钮
    private Button rightButton;  // 双按钮模式下的右侧按钮
    private LinearLayout buttonContainer;  // 底部按钮容器布局
    private LinearLayout wrapLayout;  // 标题与消息的包装布局
    /**
     * Shown when dualButtons is false; twoButtonLayout takes its place otherwise.
     */
    private LinearLayout oneButtonLayout;  // 单按钮布局
    private LinearLayout twoButtonLayout;  // 双按钮布局
    /**
     * Hidden by buildDialog in non-direct mode and made visible again by updateContentVisibility
     * in direct mode.
     */
    private LinearLayout contentLayout;  // 对话框内容根布局
    private RelativeLayout rootLayout;  // 对话框内容容器

    /**
     * 构造方法，初始化对话框
     *
     * @param context 上下文对象
     */
    public MessageDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_common);
        // Runs after setContentView so bindViews can find the inflated views.
        initialize();
    }

    /**
     * 绑定视图组件：绑定所有UI视图
     */
    @Override
    protected void bindViews() {

        // 绑定各个UI组件
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        finishButton = findViewById(R.id.btn_dialog_finish);

        buttonContainer = findViewById(R.id.ll_dialog_bomcontent);
        wrapLayout = findViewById(R.id.ll_dialog_tm);
        rootLayout = findViewById(R.id.rl_dialog_content);
        oneButtonLayout = findViewById(R.id.ll_dialog_one);
        twoButtonLayout = findViewById(R.id.ll_dialog_two);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);

        contentLayout = findViewById(R.id.ll_dialog_content);
    }

    /**
     * 绑定事件：为按钮设置点击监听器
     */
    @Override
    protected void bindListeners() {

        // 单按钮模式下的按钮点击事件
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener set through setLeftListener must implement ButtonClickListener, since
                // it is cast before the call.
                if (leftListener != null) {
                    ((ButtonClickListener) leftListener).onClickListener(BUTTON_LEFT, instance);
                }
                // Runs after the callback, so the dialog is still open while the listener runs,
                // and a click with no listener still closes it.
                dismissDialog();
            }
        });

        // 双按钮模式下的左侧按钮点击事件
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftListener != null) {
                    ((ButtonClickListener) leftListener).onClickListener(BUTTON_LEFT, instance);
                }
                dismissDialog();
            }
        });

        // 双按钮模式下的右侧按钮点击事件
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right listener must also be a ButtonClickListener and receives BUTTON_RIGHT.
                if (rightListener != null) {
                    ((ButtonClickListener) rightListener).onClickListener(BUTTON_RIGHT, instance);
                }
                dismissDialog();
            }
        });
    }

    /**
     * 填充数据：设置标题、消息、按钮文本等内容
     */
    @Override
    protected void fillViews() {

        // 设置文本内容
        titleView.setText(title);
        // All three button texts are written on every fill; only the row chosen below is visible.
        messageView.setText(message);
        finishButton.setText(buttonText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // 设置文字颜色
        titleView.setTextColor(titleColor);
        messageView.setTextColor(messageColor);
        // Button colors and sizes come from StyledDialog, defaulting to its resource values.
        finishButton.setTextColor(colorFinish);
        leftButton.setTextColor(colorLeft);
        rightButton.setTextColor(colorRight);

        // 设置文字大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Sizes are applied as raw pixels, matching the pixel values read from resources, so
        // setters must also be given pixels.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
        finishButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFinish);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLeft);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeRight);

        // Title is never null here because setTitle maps null to empty. An empty title removes the
        // title row from the layout, and a later title brings it back.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        // 设置布局参数
        applyLayoutParams();

        // 根据是否使用双按钮模式调整按钮显示
        if (dualButtons) {
            // 切换到双按钮布局
            oneButtonLayout.setVisibility(View.GONE);
            // This follows the last button-text setter called on this dialog.
            twoButtonLayout.setVisibility(View.VISIBLE);
        } else {
            // 保持单按钮布局
            oneButtonLayout.setVisibility(View.VISIBLE);
            // The choice follows dualButtons, which the last call to setButtonText, setLeftText or
            // setRightText decided.
            twoButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新布局参数
     */
    private void applyLayoutParams() {

        // 设置对话框尺寸参数
        final int dialogWidth;  // 对话框宽度
        // Width is dp_270 in both styles; only the height rule and the relative placement of the
        // text block and button row differ.
        LinearLayout.LayoutParams layoutParams;  // 线性布局参数

        // 根据样式调整布局
        if (centered) {

            // 高度自适应样式
            dialogWidth = (int) mContext.getResources().getDimension(R.dimen.dp_270);
            // Centered style: the height wraps the content, so the dialog grows with the text plus
            // the dp_44 button row.
            layoutParams = new LinearLayout.LayoutParams(dialogWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            titleLayoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            titleLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_18);
            // The id lets the RelativeLayout BELOW rule on the button row refer to this block.
            wrapLayout.setId(R.id.wrap_dialog);
            wrapLayout.setLayoutParams(titleLayoutParams);

            final int buttonHeight = (int) mContext.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams btnsParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
            // The button row sits directly under the text block rather than at a fixed bottom.
            btnsParams.addRule(RelativeLayout.BELOW, R.id.wrap_dialog);
            buttonContainer.setLayoutParams(btnsParams);

        } else {

            dialogWidth = (int) mContext.getResources().getDimension(R.dimen.dp_270);
            final int dialogHeight = (int) mContext.getResources()
                    .getDimension(R.dimen.dp_148);
            // Fixed style: the height is dp_148, so the text block gets whatever remains after the
            // dp_44 button row, 148 - 44 = 104dp including its dp_18 top margin.
            layoutParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
            rootLayout.setLayoutParams(layoutParams);

            final int buttonHeight = (int) mContext.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams btnsParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
            btnsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonContainer.setLayoutParams(btnsParams);
            // The id lets the ABOVE rule on the text block refer to the button row.
            buttonContainer.setId(R.id.size_dialog);

            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            titleLayoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            titleLayoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            titleLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_18);
            // With MATCH_PARENT height, this rule fills the space above the bottom-aligned button
            // row.
            titleLayoutParams.addRule(RelativeLayout.ABOVE, R.id.size_dialog);
            wrapLayout.setLayoutParams(titleLayoutParams);

        }
    }

    /**
     * 构建对话框，处理非直接显示模式的对话框构建
     */
    @Override
    public void buildDialog() {

        if (!directShow) {  // 非直接显示模式下使用AlertDialog构建器

            // The custom layout is hidden because the AlertDialog carries the content instead.
            contentLayout.setVisibility(View.GONE);
            alertBuilder = new AlertDialog.Builder(mContext);

            // 设置标题和消息
            if (!TextUtils.isEmpty(title)) {
                // An empty title or message is not passed, so the AlertDialog omits that part.
                alertBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                alertBuilder.setMessage(message);
            }

            // 根据按钮模式设置不同的按钮和监听器
            if (dualButtons) {  // 双按钮模式

                // The left text becomes the positive button and the right text the negative
                // button. These callbacks do not call dismissDialog, so the message is not
                // cleared; the AlertDialog closes itself on the click.
                alertBuilder.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (leftListener != null) {
                            ((ButtonClickListener) leftListener).onClickListener(BUTTON_LEFT, instance);
                        }
                    }
                });
                alertBuilder.setNegativeButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rightListener != null) {
                            ((ButtonClickListener) rightListener).onClickListener(BUTTON_RIGHT, instance);
                        }
                    }
                });
            } else {
                // The single button reuses leftListener and reports BUTTON_LEFT, matching
                // finishButton in direct mode.
                alertBuilder.setPositiveButton(
                        buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if (leftListener != null) {
                                    ((ButtonClickListener) leftListener).onClickListener(BUTTON_LEFT, instance);
                                }
                                // In non-direct mode this closes alertDialog and clears the
                                // message.
                                dismissDialog();
                            }
                        });
            }
        }
    }

    /**
     * 更新内容可见性，根据显示模式调整内容布局的可见性
     */
    @Override
    public void updateContentVisibility() {
        // Restores the content that an earlier non-direct build hid.
        if (directShow) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}

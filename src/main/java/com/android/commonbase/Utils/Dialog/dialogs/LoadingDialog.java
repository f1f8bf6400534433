/*
 * Shows a loading indicator with optional text, either in its own layout or, in non-direct mode,
 * as a ProgressDialog. The constructor inflates dialog_loading and binds the views. Each
 * showDialog then fills the text and either builds the ProgressDialog or shows the custom layout.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.R;

/**
 * 加载对话框，用于显示加载状态和提示
 * 支持直接显示或通过构建器模式展示
 */
public class LoadingDialog extends FluentDialog {

    private LinearLayout contentLayout;  // 加载对话框内容布局
    private TextView loadingText;  // 加载提示文本视图

    /**
     * 构造方法，初始化加载对话框
     *
     * @param context 上下文对象
     */
    public LoadingDialog(Context context) {
        super(context, R.style.MyFullDialog);
        // Must precede bindViews, since findViewById searches the content view set here.
        setContentView(R.layout.dialog_loading);
        bindViews();
        bindListeners();
    }

    /**
     * 绑定视图组件：绑定所有UI视图
     */
    @Override
    protected void bindViews() {
        contentLayout = findViewById(R.id.ll_loadingdialog_content);
        loadingText = findViewById(R.id.loading_tv);
    }

    /**
     * 绑定事件：当前方法为空实现，加载对话框不需要额外的事件绑定
     */
    @Override
    protected void bindListeners() {

    }

    /**
     * 填充数据：根据消息内容设置加载文本的显示状态
     */
    @Override
    protected void fillViews() {

        // An empty message, the default or what dismissDialog leaves, removes the text row.
        if (!TextUtils.isEmpty(message)) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(message);
        } else {
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * 清除背景：移除内容布局的背景
     * @return 当前实例，支持链式调用
     */
    public LoadingDialog clearBackground() {
        // The background stays removed; nothing shown here restores it.
        contentLayout.setBackground(null);
        return this;
    }

    /**
     * 构建对话框，处理非直接显示模式的对话框构建
     */
    @Override
    public void buildDialog() {
        if (!directShow) {
            // The custom layout is hidden because the ProgressDialog carries the content instead.
            contentLayout.setVisibility(View.GONE);
            progressDialog = new ProgressDialog(mContext);
            if (!title.equals("")) {
                progressDialog.setTitle(title);
            }
            if (!message.equals("")) {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * 更新内容可见性，根据显示模式调整内容布局的可见性
     */
    @Override
    public void updateContentVisibility() {
        // Brings back the layout hidden by an earlier non-direct build.
        if (directShow) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}

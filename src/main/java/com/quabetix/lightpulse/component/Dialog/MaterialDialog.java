package com.quabetix.lightpulse.component.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 对话框：自定义内容 + 标题/消息 + 确定/取消按钮。
 * 按钮点击只调用设置的监听，不自动关闭（由调用方 dismiss），没有监听的按钮点击即关闭。
 */
public class MaterialDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private View mView;
    private CharSequence mTitle, mMessage, mPositiveText, mNegativeText;
    private View.OnClickListener mPositiveListener, mNegativeListener;

    public MaterialDialog(Context context) {
        this.mContext = context;
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public MaterialDialog setView(View view) {
        mView = view;
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // 同一个内容 view 可以反复 show：先从上一个对话框里取下来
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(mTitle).setMessage(mMessage).setView(mView);
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, null);
        }
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, null);
        }
        mDialog = builder.show();
        bindButton(AlertDialog.BUTTON_POSITIVE, mPositiveListener);
        bindButton(AlertDialog.BUTTON_NEGATIVE, mNegativeListener);
    }

    private void bindButton(int which, final View.OnClickListener listener) {
        Button button = mDialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

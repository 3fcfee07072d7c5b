/*
 * Subclass of the framework ToastView that passes the context and text straight to it.
 */
package com.quabetix.EgFramework.view;

import android.content.Context;

/**
 * 自定义 Toast（同 mykar ToastView）
 */
public class ToastView extends com.mykar.framework.ui.view.ToastView {

    public ToastView(Context context, String text) {
        super(context, text);
    }
}

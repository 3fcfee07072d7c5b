/*
 * Shows short messages either by reusing one shared Toast, so each new message replaces the text
 * of the same toast instead of creating another, or through a centered ToastView from the app
 * framework.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.mykar.framework.ui.view.ToastView;

public class ToastUtil {

    private static Toast toast;

    public static Toast showShort(Context context, CharSequence message) {
        // The toast is built with the first caller's context and stays in the static field; later
        // calls only change its text.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
        return toast;
    }
    public static void showToast(Context context, String msg){
        ToastView toastView = new ToastView(context, msg);
        toastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toastView.show();
    }
}

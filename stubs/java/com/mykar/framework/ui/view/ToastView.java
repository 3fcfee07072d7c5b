// Stand-in for the mykar framework (com.mykar.framework.ui.view): a short Toast with the given text.
package com.mykar.framework.ui.view;

import android.content.Context;
import android.widget.Toast;

public class ToastView {
    private final Toast toast;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public ToastView setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}

/*
 * A base class for full-screen popups. The constructor stores the activity, creates an inflater,
 * asks the subclass for its content view through initPopView, and then wraps that view in a
 * focusable PopupWindow with a translucent black background. Because initPopView runs inside this
 * constructor, subclasses can rely only on activity and infalter there, not on their own field
 * initializers.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopView implements View.OnClickListener {
    public PopupWindow pop;
    public View popView;
    protected Activity activity;

    protected LayoutInflater infalter;

    public BasePopView(Activity activity) {
        this.activity = activity;
        this.infalter = LayoutInflater.from(activity);
        // The inflater must be assigned first, because initPopView uses it and runs before the
        // subclass constructor body.
        this.popView = initPopView(infalter);
        initPopWindow();
    }

    protected abstract View initPopView(LayoutInflater inflater);

    private void initPopWindow() {
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
//        黑色半透明
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // An alpha of 0xb0 is 176 out of 255, so the background is black at about 69% opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
    }

    public void showPopView() {
        // A second show call while the popup is open is ignored.
        if (pop.isShowing()) {
            return;
        }
        // The window fills the screen, so the bottom-right gravity with zero offsets places it
        // over the whole decor view.
        pop.showAtLocation(this.activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public void setAnimationStyle(int style) {
        pop.setAnimationStyle(style);
    }

}

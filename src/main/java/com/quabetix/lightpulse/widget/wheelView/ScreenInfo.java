/*
 * Reads the default display's width and height in pixels once, in the constructor. Later rotation
 * or resizing is not reflected in the stored values.
 */
package com.quabetix.lightpulse.widget.wheelView;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）
 */
public class ScreenInfo {

    private int width;
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

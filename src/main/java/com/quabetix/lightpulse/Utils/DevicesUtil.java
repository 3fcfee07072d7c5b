/*
 * Returns the default display's width in pixels, read into a fresh DisplayMetrics.
 */
package com.quabetix.lightpulse.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DevicesUtil {

    // 屏幕宽度 px
    public static int getWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}

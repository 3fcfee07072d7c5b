// Stand-in for the mykar framework (com.mykar.framework.utils): dp to pixel conversion.
package com.mykar.framework.utils;

import android.content.Context;

import com.mykar.framework.ApplicationHolder;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** with the Application's display */
    public static int dip2px(float dp) {
        return dip2px(ApplicationHolder.getmApplication(), dp);
    }
}

/*
 * Converts dp to pixels by delegating to the framework DensityUtil.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;

import com.mykar.framework.utils.DensityUtil;

public class DimenUtils {

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}

// Stand-in for Umeng analytics: no analytics service here, page sessions are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty here, while Umeng's onResume starts timing the page, which onPause ends.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

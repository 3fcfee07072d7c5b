/*
 * Reports whether an active network exists and is connected; a missing connectivity service or no
 * active network counts as offline.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConmonUtils {

    // 网络是否可用
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

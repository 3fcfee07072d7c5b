/*
 * Reads the installed app's version name from the package manager, or returns an empty string if
 * the package lookup fails.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    // 当前版本名
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

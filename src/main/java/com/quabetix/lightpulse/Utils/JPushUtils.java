/*
 * Singleton that stores the push alias and tags in a private preferences file named jpush.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mykar.framework.ApplicationHolder;

/**
 * 推送别名与标签（无 JPush SDK，保存在本地）
 */
public class JPushUtils {
    private static JPushUtils instance;
    /**
     * Read at construction, so the framework application must already be set when shareInstance
     * first runs.
     */
    private final SharedPreferences sp = ApplicationHolder.getmApplication()
            .getSharedPreferences("jpush", Context.MODE_PRIVATE);

    public static synchronized JPushUtils shareInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public void setAlias(String alias, String[] tags) {
        // Tags are stored comma-joined, with null stored as an empty string; commit writes
        // synchronously.
        sp.edit().putString("alias", alias)
                .putString("tags", tags == null ? "" : TextUtils.join(",", tags))
                .commit();
    }
}

// Stand-in for the mykar framework (com.mykar.framework.activeandroid.util): logging handed on to android.util.Log.
package com.mykar.framework.activeandroid.util;

public final class Log {
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}

/*
 * Runs Android runtime permission requests and routes the outcome to annotated methods through
 * reflection. request() first finds the missing permissions. If none are missing, it calls the
 * activity's @PermissionSuccess method for the code straight away; otherwise it asks the system
 * for just the missing ones. The activity must pass its onRequestPermissionsResult to the static
 * method here, which picks the success method only if every result is granted and the fail method
 * otherwise. Methods are searched on the target's class and then its superclasses, and at most one
 * runs per call.
 */
package com.quabetix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：PermissionGen.with(activity).addRequestCode(n).permissions(...).request()，
 * 结果交给目标中注解了 @PermissionSuccess / @PermissionFail(requestCode = n) 的方法
 */
public class PermissionGen {

    private final Activity activity;
    private int requestCode;
    /**
     * Defaults to empty, so request() with no permissions goes straight to the success method.
     */
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = needsPermission(activity, permissions);
        if (denied.isEmpty()) {
            invoke(activity, PermissionSuccess.class, requestCode);
        } else {
            // Only reached on API 23 and up, because below that needsPermission returns an empty
            // list.
            activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /** 尚未获得的权限 */
    public static List<String> needsPermission(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        // Below API 23, permissions are granted at install time, so nothing is reported missing.
        if (Build.VERSION.SDK_INT < 23) return denied;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // A null or empty result array, which the system gives when the request is interrupted,
        // counts as a failure.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) granted = false;
            }
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        // Walks from the target's class up to, but not including, Object. Methods declared in a
        // subclass are checked before those of its superclasses.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                if (a == null) continue;
                // type is only ever PermissionSuccess or PermissionFail, so the cast in the second
                // branch holds.
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                        : ((PermissionFail) a).requestCode();
                if (code != requestCode) continue;
                try {
                    // Private methods can be called. The method must take no parameters. Any
                    // failure, including an exception thrown by the method itself, is rethrown as
                    // a RuntimeException.
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Only the first matching method runs. If none matches, the call does nothing.
                return;
            }
        }
    }
}

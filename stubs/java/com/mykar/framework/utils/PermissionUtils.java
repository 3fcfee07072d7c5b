// Stand-in for the mykar framework (com.mykar.framework.utils): runtime permissions through Activity.requestPermissions.
package com.mykar.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

public class PermissionUtils {
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /** a request code is an index in this table (the app asks for 5, the location) */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final SparseArray<PermissionGrant> PENDING = new SparseArray<PermissionGrant>();

    /** calls grant at once when the permission is held, else asks the user and calls it from onRequestPermissionsResult */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) return;
        String p = PERMISSIONS[requestCode];
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
            return;
        }
        PENDING.put(requestCode, grant);
        activity.requestPermissions(new String[]{p}, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionGrant grant = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        if (grant != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }
}

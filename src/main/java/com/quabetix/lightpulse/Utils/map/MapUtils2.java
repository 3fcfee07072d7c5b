/*
 * Converts between GCJ-02 and BD-09 coordinates and opens an external map app at a point.
 */
package com.quabetix.lightpulse.Utils.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quabetix.lightpulse.Utils.ToastUtil;

/**
 * 高德(GCJ-02) 与 百度(BD-09) 坐标互转，调起外部地图
 */
public class MapUtils2 {
    /**
     * Scales degrees in the small sine and cosine corrections below.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] gaoDeToBaidu(double lat, double lng) {
        // Works in polar form: it adds a tiny radius and angle correction, then shifts by 0.006 in
        // latitude and 0.0065 in longitude, and returns {lat, lng}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bdToGaoDe(double lat, double lng) {
        // Reverses gaoDeToBaidu by removing the shift first and then subtracting the corrections,
        // so a round trip lands close to the start but not exactly on it.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    // 导航到 (lat,lng)，高德坐标
    public static void startMap(Activity activity, double lat, double lng, String name) {
        // The q parameter labels the point with the name in parentheses; if no map app can handle
        // the geo URI, a toast is shown instead of throwing.
        String q = lat + "," + lng + (name == null ? "" : "(" + name + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(q)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(activity, "请先安装地图应用");
        }
    }
}

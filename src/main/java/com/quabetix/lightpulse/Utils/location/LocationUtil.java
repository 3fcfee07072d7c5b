/*
 * Reads the device position from the system LocationManager, converts it with MapUtils2 to BD-09
 * and keeps it, with province and city, in shared static fields. startLocation feeds each enabled
 * provider's cached fix and its single update into onLocationChanged. That method sets the
 * coordinates at once and then reverse-geocodes on a worker thread. The one registered listener is
 * then called on the main thread, possibly several times per startLocation call.
 */
package com.quabetix.lightpulse.Utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mykar.framework.ApplicationHolder;
import com.quabetix.lightpulse.Utils.map.MapUtils2;

import java.util.List;
import java.util.Locale;

/**
 * 定位：系统 LocationManager 取位置(WGS-84)，Geocoder 取省市（无 Geocoder 时为空）。
 * latitude/longitude 转为百度坐标(BD-09)，供地图使用
 */
public class LocationUtil implements LocationListener {
    public static double latitude, longitude;
    /**
     * Set only when the lookup returns an address; a null part becomes an empty string, and an
     * empty result leaves both unchanged.
     */
    public static String province = "", city = "";

    private static LocationUtil instance;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private ReLocationListenner listenner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ReLocationListenner {
        void relocation();
    }

    public static synchronized LocationUtil shareInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void setRelocationListerner(ReLocationListenner listenner) {
        this.listenner = listenner;
    }

    public void startLocation() {
        LocationManager lm = (LocationManager) ApplicationHolder.getmApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        try {
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                // A cached fix yields a result at once, before the single update arrives.
                if (last != null) onLocationChanged(last);
                lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 未授权定位
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        final double lat = location.getLatitude(), lng = location.getLongitude();
        double[] gcj = MapUtils2.wgsToGaoDe(lat, lng);
        // For example, the WGS-84 fix 22.5170, 113.3926 ends as about 22.52065, 113.40450 after
        // both steps.
        double[] bd = MapUtils2.gaoDeToBaidu(gcj[0], gcj[1]);
        latitude = bd[0];
        longitude = bd[1];
        // Without a Geocoder the listener is still called, with province and city as they were.
        if (!Geocoder.isPresent()) {
            notifyRelocation();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looks up the raw WGS-84 values captured above, not the converted ones, and
                    // runs off the main thread because getFromLocation blocks.
                    List<Address> list = new Geocoder(ApplicationHolder.getmApplication(), Locale.CHINA)
                            .getFromLocation(lat, lng, 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        province = a.getAdminArea() == null ? "" : a.getAdminArea();
                        city = a.getLocality() == null ? "" : a.getLocality();
                    }
                } catch (Exception e) {
                    // 反地理编码失败，保留原省市
                }
                notifyRelocation();
            }
        }).start();
    }

    private void notifyRelocation() {
        // Posting through the main-looper handler runs relocation() on the main thread, whether it
        // is called from the geocoder thread or directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listenner != null) listenner.relocation();
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

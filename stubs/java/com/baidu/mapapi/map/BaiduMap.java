// Stand-in for the Baidu Map SDK: a map view that draws nothing and keeps what it was given (no map renderer here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the centre the app gives it. */
public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    LatLng center;
    float maxZoom = 21, minZoom = 4;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = new Overlay(options);
        overlays.add(o);
        return o;
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }
}

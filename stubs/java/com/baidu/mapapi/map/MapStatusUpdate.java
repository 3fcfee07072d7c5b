// Stand-in for the Baidu Map SDK: a map view that draws nothing and keeps what it was given (no map renderer here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}

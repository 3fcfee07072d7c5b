// Stand-in for the Baidu Map search SDK: no geocoding service here, so every search answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

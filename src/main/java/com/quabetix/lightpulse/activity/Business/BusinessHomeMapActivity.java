/*
 * Shows one shop on a Baidu map, using the Parcelable LatLng extra "address". The right navigation
 * button converts that point with MapUtils2.bdToGaoDe and hands it to an external map app. Without
 * an address, the map uses LocationUtil's stored latitude and longitude and the right button is
 * hidden. The MapView's resume, pause and destroy calls are forwarded from the matching activity
 * lifecycle methods.
 */
package com.quabetix.lightpulse.activity.Business;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.Utils.map.MapUtils2;
import com.quabetix.lightpulse.component.NavigationBar;

/**
 * 商家指南：地图上显示商家位置（address 为百度坐标，可为空），右上角打开外部地图导航
 */
public class BusinessHomeMapActivity extends BaseWitesActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private NavigationBar navigationBar;
    private LatLng shopAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_map);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        // Null when the extra was not supplied, which selects the fallback branch below.
        shopAddress = getIntent().getParcelableExtra("address");
        if (shopAddress == null) {
            showToast("抱歉，暂无地址信息");
            navigationBar.setRightGone();
            // Falls back to LocationUtil's static coordinates, which may still be 0 and then draw
            // nothing.
            setLocationIcon(new LatLng(LocationUtil.latitude, LocationUtil.longitude));
        } else {
            navigationBar.setRightVisible();
            setLocationIcon(shopAddress);
        }
    }

    private void setLocationIcon(LatLng center) {
        // Skips both the marker and the recentre when either coordinate is exactly 0.0, for
        // example a location that has not been filled in.
        if (center.latitude != 0.0 && center.longitude != 0.0) {
            baiduMap.addOverlay(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lp_img_profile_item_location)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
    }

    @Override
    public void navigationRight() {
        // Guard for the no-address case, where the button is hidden anyway.
        if (shopAddress != null) {
            // The converted array gives latitude at index 0 and longitude at index 1, passed to
            // startMap in that order.
            double[] gcj = MapUtils2.bdToGaoDe(shopAddress.latitude, shopAddress.longitude);
            MapUtils2.startMap(this, gcj[0], gcj[1], "商家位置");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

/*
 * Shows one shop's location on a map, with a right-hand navigation button that hands the position
 * to MapUtils2.startMap. Two coordinate pairs are kept: lat and lon for startMap, and blat and
 * blon for the marker, each converted from the other through MapUtils2. When the passed shop has
 * coordinates they are used directly; otherwise the shop address is sent to a suggestion search
 * whose first hit, or on failure LocationUtil's position, sets both pairs. The map view's
 * lifecycle is forwarded from the activity's own callbacks.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.Utils.map.MapUtils2;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.SHOP;

public class ShopMapActivity extends BaseWitesActivity implements OnGetSuggestionResultListener{

    private MapView mapView;
    private BaiduMap baiduMap;
    private NavigationBar navigationBar;
    private LatLng shoAddress;
    private SHOP shop;
    private double lat;
    private double lon;

    private double blat;
    private double blon;

    private SuggestionSearch suggestionSearch = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_map);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        shoAddress= getIntent().getParcelableExtra("address");
        shop = (SHOP) getIntent().getSerializableExtra("shop");
        initView();
        // A lat or lng of exactly 0.0 counts as missing, so such a shop goes through the address
        // search instead.
        if (shop == null || shop.lat == 0.0 || shop.lng == 0.0) {
            suggestionSearch = SuggestionSearch.newInstance();
            suggestionSearch.setOnGetSuggestionResultListener(this);
            // The navigation button stays hidden until onGetSuggestionResult finds a real
            // suggestion; the failure paths never show it.
            navigationBar.setRightGone();
            getAddress();
        } else {
            lat = shop.lat;
            lon = shop.lng;
            // The shop's stored coordinates are converted with gaoDeToBaidu to get the pair used
            // for the marker, while lat and lon keep the original values.
            double[] doubles = MapUtils2.gaoDeToBaidu(lat, lon);
            blat = doubles[0];
            blon = doubles[1];
            navigationBar.setRightVisible();
            setLocationIcon();
        }
    }

    @Override
    public void navigationRight() {
        // startMap receives lat and lon, not the converted blat and blon used for the marker.
        MapUtils2.startMap(this, lat, lon, shop.shop_name);
    }

    private void initView(){
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap=mapView.getMap();
    }
    private void getAddress() {
        if (shop == null || StringUtils.isEmpty(shop.shop_address)) {
            // With no address, blat and blon are still 0.0 here, so setLocationIcon draws nothing
            // and the map keeps its default view.
            showToast("抱歉，暂无地址信息");
            setLocationIcon();
            return;
        }
        // The lookup is asynchronous; its answer comes back in onGetSuggestionResult.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().city("全国").keyword(shop.shop_address));
    }

    private void setLocationIcon(){
        // A 0.0 in either coordinate is taken as having no position. Each call that passes this
        // check adds another marker and recenters the map on it.
        if(blat !=0.0 && blon!=0.0){
            LatLng center = new LatLng(blat, blon);
            baiduMap.addOverlay(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lp_img_profile_item_location)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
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
        // suggestionSearch exists only when the address lookup path was taken in onCreate.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // On a failed search, LocationUtil's stored latitude and longitude take the place of the
        // shop position, and bdToGaoDe fills lat and lon from them.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，地址检索失败");
            blat = LocationUtil.latitude;
            blon = LocationUtil.longitude;
            double[] doubles = MapUtils2.bdToGaoDe(blat, blon);
            lat = doubles[0];
            lon = doubles[1];
            setLocationIcon();
            return;
        }
        // A search with no suggestions, or whose first suggestion has no point, falls back the
        // same way as a failed search.
        if (result.getAllSuggestions() == null || result.getAllSuggestions().size()<=0 || result.getAllSuggestions().get(0).pt == null) {
            showToast("抱歉，地址检索失败");
            blat = LocationUtil.latitude;
            blon = LocationUtil.longitude;
            double[] doubles = MapUtils2.bdToGaoDe(blat, blon);
            lat = doubles[0];
            lon = doubles[1];
            setLocationIcon();
            return;
        }

        // Only the first suggestion is used; its point gives blat and blon directly, and bdToGaoDe
        // converts it into lat and lon for startMap.
        SuggestionResult.SuggestionInfo suggestionInfo = result.getAllSuggestions().get(0);
        double[] doubles = MapUtils2.bdToGaoDe(suggestionInfo.pt.latitude, suggestionInfo.pt.longitude);
        blat = suggestionInfo.pt.latitude;
        blon = suggestionInfo.pt.longitude;
        lat = doubles[0];
        lon = doubles[1];
        setLocationIcon();
        navigationBar.setRightVisible();
    }
}

/*
 * Lets the user pick a province, and a city when the province has any, and returns them in one
 * LOCATION under the "location" extra. onCreate asks AreaModel for the area list with this
 * activity as delegate, and net4AreaListSuccess puts the received list in the adapter. Tapping a
 * province that has cities opens CityWitesActivity for request 1001, and the chosen city is added
 * in onActivityResult. A province with no cities is returned at once. The header shows the located
 * province and city from LocationUtil's static fields, and its button returns that place with ids
 * looked up in the loaded list.
 */
package com.quabetix.lightpulse.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.utils.PermissionUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.adapter.City_Adapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.AreaModel.AreaModel;
import com.quabetix.lightpulse.model.AreaModel.IAreadModeDelegate;
import com.quabetix.lightpulse.protocol.AREA;
import com.quabetix.lightpulse.protocol.LOCATION;

import java.util.ArrayList;

public class ProvinceWitesActivity extends BaseWitesActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, IAreadModeDelegate, LocationUtil.ReLocationListenner {

    private ListView list_city;

    private City_Adapter adapter;

    private View bt_localCity, headerView;
    private TextView txt_localCity;
    private NavigationBar navigationBar;

    /**
     * Filled in step by step: the province on a row tap, then the city from the city screen or the
     * located names. Fields that no step sets keep their LOCATION defaults.
     */
    private LOCATION location = new LOCATION();
    private AreaModel areaModel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.op_city);

        areaModel = new AreaModel();

        initTop();
        initHearder();
        initMainView();


        // Requested last, so list_city already exists when net4AreaListSuccess calls setAdapter.
        // adapter stays null until the list arrives.
        areaModel.getLocalAreaList(this);
    }

    private void initHearder() {
        headerView = LayoutInflater.from(this).inflate(R.layout.op_city_header, null);
        bt_localCity = headerView.findViewById(R.id.bt_localCity);
        txt_localCity = (TextView) headerView.findViewById(R.id.txt_localCity);
        txt_localCity.setText(LocationUtil.province + LocationUtil.city);
        bt_localCity.setOnClickListener(this);

        // This request code is matched again in the grant callback's switch.
        final int LOC = 5;
        //动态权限
        PermissionUtils.requestPermission(this, LOC, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case LOC:
                        //启动定位
                        LocationUtil.shareInstance().startLocation();
                        // Shows whatever names are stored at this moment. Names that arrive later
                        // are shown by relocation() while this activity is registered as listener.
                        txt_localCity.setText(LocationUtil.province + LocationUtil.city);
                        break;
                }
            }
        });

    }

    // 定位监听
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and cleared in onPause, so relocation() only runs while this screen is
        // in the foreground. onDestroy clears it again.
        LocationUtil.shareInstance().setRelocationListerner(this);
        txt_localCity.setText(LocationUtil.province + LocationUtil.city);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationUtil.shareInstance().setRelocationListerner(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationUtil.shareInstance().setRelocationListerner(null);
    }

    private void initMainView() {
        list_city = (ListView) findViewById(R.id.list_city);
        list_city.addHeaderView(headerView);

        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, whose button has its own click handler.
                if (position == 0)
                    return;
                AREA area = (AREA) adapter.getItem(position - 1);
                // The province is stored before branching, so both the direct return and the city
                // step carry it.
                location.province = area.name;
                location.province_id = area.id;
                // Provinces with cities need a second screen. Otherwise only the province name and
                // id are returned.
                if (area.citys.size() > 0) {
                    Intent intent = new Intent(ProvinceWitesActivity.this, CityWitesActivity.class);
                    intent.putExtra("citylist", area.citys);
                    // 1001 is the code onActivityResult checks for.
                    startActivityForResult(intent, 1001);
                } else {
                    setReturnData();
                }

            }
        });
    }

    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_localCity:
                // The names come from the last location fix. Their ids are then looked up in the
                // loaded list before returning.
                location.city = LocationUtil.city;
                location.province = LocationUtil.province;
                getProidAndCityid();
                setReturnData();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the trimmed located city name with the loaded areas. A city match inside a province
     * sets province_id to the city's parent_id and city_id to its id. A province with no cities
     * matches on its own name and sets only province_id. The inner break leaves only the city
     * loop, so scanning goes on and a later match overwrites the ids. When nothing matches, the
     * ids stay as they were.
     */
    private void getProidAndCityid() {
        AREA proArea = new AREA();
        ArrayList<AREA> list = adapter.getDatas();
        if (list != null && list.size() > 0) {
            for (AREA area : list) {
                if (area.citys != null && area.citys.size() > 0) {
                    for (AREA c : area.citys) {
                        if (LocationUtil.city.trim().equals(c.name)) {
                            location.province_id = c.parent_id;
                            location.city_id = c.id;
                            break;
                        }
                    }
                } else {
                    if (LocationUtil.city.trim().equals(area.name)) {
                        location.province_id = area.id;
                        break;
                    }
                }
            }
        }
    }

    public void navigationLeft() {
        closeKeyBoard();
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled city screen leaves this screen open, with the tapped province already stored
        // in location.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            AREA area = (AREA) data.getSerializableExtra("area");
            if (area != null) {
                location.city = area.name;
                location.city_id = area.id;
                setReturnData();
            }
        }
    }

    /**
     * Every selection path ends here, handing the accumulated location back and closing this
     * screen.
     */
    private void setReturnData() {
        Intent intent = new Intent();
        intent.putExtra("location", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void navigationRight() {

    }


    @Override
    public void net4AreaListSuccess(ArrayList<AREA> list) {
        setAdapter(list);
    }


    public void setAdapter(ArrayList<AREA> list) {
        // The first call creates the adapter. Later calls only refresh it and do not swap in the
        // new list.
        if (list_city.getAdapter() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new City_Adapter(ProvinceWitesActivity.this, list);
            list_city.setAdapter(adapter);
        }
    }

    // 重新定位的回调 实现接口
    @Override
    public void relocation() {
        // Called by LocationUtil while this activity is the registered listener, and shows the
        // newly located names.
        txt_localCity.setText(LocationUtil.province + LocationUtil.city);
    }

}

/*
 * Shows a list of cities handed in by the caller under the "citylist" extra and returns the tapped
 * city to the caller under the "area" extra with RESULT_OK. onCreate reads the list before
 * building the navigation bar, the header and the list, because initMainView hands that list to
 * the adapter. The back button finishes without calling setResult, so the caller gets Android's
 * default cancelled result.
 */
package com.quabetix.lightpulse.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.City_Adapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.AREA;

import java.util.ArrayList;

public class CityWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener {

    private ListView list_city;

    private ArrayList<AREA> areaList = new ArrayList<AREA>();

    private City_Adapter adapter;
    private View headerView, layout_local;
    private TextView txt_localCity;

    private NavigationBar navigationBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.op_city);

        // The extra replaces the empty list from the field initializer, so a missing extra leaves
        // areaList null.
        areaList = (ArrayList<AREA>) this.getIntent().getSerializableExtra("citylist");

        initTop();
        // The header must exist before initMainView, which adds it to the list.
        initHearder();
        initMainView();
    }

    private void initHearder() {
        headerView = LayoutInflater.from(this).inflate(R.layout.op_city_header, null);
        layout_local = headerView.findViewById(R.id.layout_local);
        // The local-city row is hidden on this screen, so the header shows nothing from it here.
        layout_local.setVisibility(View.GONE);
        txt_localCity = (TextView) headerView.findViewById(R.id.txt_localCity);
    }

    private void initMainView() {
        list_city = (ListView) findViewById(R.id.list_city);
        // The header is added before the adapter is set, which older ListView versions require.
        list_city.addHeaderView(headerView);
        setAdapter(areaList);
        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so the adapter index is position - 1; for example,
                // the third city row (position 3) reads item 2.
                AREA area = (AREA) adapter.getItem(position - 1);
                if (area != null) {
                    Intent intent = new Intent();
                    intent.putExtra("area", area);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("城市");
    }

    public void navigationLeft() {
        closeKeyBoard();
        this.finish();
    }

    @Override
    public void navigationRight() {

    }

    public void setAdapter(ArrayList<AREA> list) {
        // On a repeat call the existing adapter is only refreshed and keeps the list it was built
        // with; the passed list is used only when the adapter is first created.
        if (list_city.getAdapter() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new City_Adapter(CityWitesActivity.this, list);
            list_city.setAdapter(adapter);
        }
    }

}

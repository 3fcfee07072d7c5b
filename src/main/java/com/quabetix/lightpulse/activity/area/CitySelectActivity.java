/*
 * Lets the user pick a city from a list loaded through CityModel and returns the chosen city's
 * name to the calling activity. onCreate wires the search bar, list and letter sidebar, then
 * initModel starts the load with this activity as delegate. net4AreaListSuccess later receives the
 * cities and builds the list adapter. A row tap returns RESULT_OK with a "city" extra and closes
 * the screen, while sidebar touches only scroll the list.
 */
package com.quabetix.lightpulse.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.CityGridAdapter;
import com.quabetix.lightpulse.adapter.CitySelectAdapter;
import com.quabetix.lightpulse.component.NavigationSearchBar;
import com.quabetix.lightpulse.model.AreaModel.CityModel;
import com.quabetix.lightpulse.model.AreaModel.ICityModeDelegate;
import com.quabetix.lightpulse.protocol.AREA;
import com.quabetix.lightpulse.protocol.CITY;
import com.quabetix.lightpulse.widget.SideBar;

import java.util.ArrayList;

public class CitySelectActivity extends BaseWitesActivity implements
        NavigationSearchBar.NavigationBarListener, ICityModeDelegate {

    private NavigationSearchBar navigationBar;
    private int selection;
    private CITY select_city;

    private ListView listView;
    private CitySelectAdapter adapter;
    private CityGridAdapter gridAdapter;
    private SideBar sidebar;
    private CityModel cityModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_city_select);
        navigationBar = (NavigationSearchBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before lookup, so row 1 maps to adapter
                // item 0; a null item leaves the screen open.
                CITY city = (CITY) adapter.getItem(position - 1);
                if (city != null) {
                    Intent intent = new Intent();
                    // Only the city name goes back, under the "city" key, for the caller's
                    // onActivityResult.
                    intent.putExtra("city", city.getCity());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the list arrives are ignored, because the adapter is
                // created only in setAdapter.
                if (adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used; -1 means no city falls
                // in that section, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });


        initModel();
    }


    private void initModel() {
        cityModel = new CityModel();
        // The request's results come back through net4AreaListSuccess on this activity, which is
        // passed as the delegate.
        cityModel.getCityList("", this);
    }


    private void setAdapter(ArrayList<CITY> list) {
        // Once an adapter is attached, later calls only refresh it, so the list argument is used
        // only when the adapter is first created.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CitySelectAdapter(this, list);
            adapter.setType(1);
            listView.setAdapter(adapter);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.em_remove_from_blacklist, menu);
    }


    @Override
    public void net4AreaListSuccess(ArrayList<CITY> list, ArrayList<CITY> list_hot) {
        setAdapter(list);
        // Hot cities are optional; without them only the main list is filled.
        if (list_hot != null) {
            setGridAdapter(list_hot);
        }

    }

    private void setGridAdapter(ArrayList<CITY> list_hot) {
    }

    @Override
    public void net4CitySuccess(AREA area) {

    }
}

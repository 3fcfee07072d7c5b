/*
 * Inflates a layout and wires its navigation bar to this activity as the bar's listener. initView
 * has to run after setContentView, because findViewById finds views only once the layout is set.
 */
package com.quabetix.lightpulse.activity.supply;

import android.os.Bundle;
import android.view.View;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class SupplyUserDataWitesActivity extends BaseWitesActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_supply_user_data);
        initView();
        initModel();
    }

    private void initView() {
        // The cast assumes the view with this id is a NavigationBar.
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initModel() {

    }

    @Override
    public void onClick(View v) {

    }
}

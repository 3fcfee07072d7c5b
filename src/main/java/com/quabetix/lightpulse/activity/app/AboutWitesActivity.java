/*
 * Displays a fixed about page: onCreate inflates the layout, then initView finds the navigation
 * bar and registers this activity as its listener, with the bar callbacks implemented in the base
 * class.
 */
package com.quabetix.lightpulse.activity.app;

import android.os.Bundle;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class AboutWitesActivity extends BaseWitesActivity {
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_about);
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }


}

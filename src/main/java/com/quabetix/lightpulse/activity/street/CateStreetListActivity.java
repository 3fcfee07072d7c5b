/*
 * Shows a navigation bar whose title is the launching intent's "name" extra; initModel has an
 * empty body, so no data is requested.
 */
package com.quabetix.lightpulse.activity.street;

import android.os.Bundle;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class CateStreetListActivity extends BaseWitesActivity {

    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_cate_street_list);
        initView();
        initModel();
    }

    private void initModel() {

    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        // StreetShopDetailWitesActivity sends the first chosen category title as "name"; the
        // streetId, cateId and shopMark extras it also sends are not read here.
        String name = getIntent().getStringExtra("name");
        navigationBar.setNaviTitle(name);
    }
}

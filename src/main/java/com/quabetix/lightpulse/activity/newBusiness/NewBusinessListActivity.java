/*
 * Shows the new-business list layout and only wires the navigation bar to this activity's
 * listener; no data is loaded here.
 */
package com.quabetix.lightpulse.activity.newBusiness;

import android.os.Bundle;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class NewBusinessListActivity extends BaseWitesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_newbusiness_list);

        ((NavigationBar) findViewById(R.id.navigationBar)).setNavigationBarListener(this);
    }

}

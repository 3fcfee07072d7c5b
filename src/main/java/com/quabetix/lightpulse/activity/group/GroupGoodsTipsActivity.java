/*
 * Shows a tips screen: it inflates the tips layout, routes the navigation bar's events to this
 * activity, and looks up the tips image without changing it.
 */
package com.quabetix.lightpulse.activity.group;

import android.os.Bundle;
import android.widget.ImageView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class GroupGoodsTipsActivity extends BaseWitesActivity {
    protected NavigationBar navigationBar;
    private ImageView img_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_group_tips);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        img_tips = (ImageView) findViewById(R.id.img_tips);
    }
}

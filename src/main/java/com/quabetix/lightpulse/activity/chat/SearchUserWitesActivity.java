/*
 * Shows a navigation bar and a search row, and tapping the row opens a PopView_ChatSearch popup.
 * The activity is its own item-select listener, but select is empty, so picking a popup item
 * changes nothing here.
 */
package com.quabetix.lightpulse.activity.chat;

import android.os.Bundle;
import android.view.View;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChatSearch;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class SearchUserWitesActivity extends BaseWitesActivity implements PopView_ChatSearch.OnItemSelectListener ,View.OnClickListener{
    private NavigationBar navigationBar;
    private View ll_search;
    private PopView_ChatSearch popView_chatSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_search_user);
        initView();
    }

    //初始化view
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        // The popup is created once here and shown again on each tap, so its state lasts between
        // openings.
        popView_chatSearch = new PopView_ChatSearch(this);
        popView_chatSearch.setOnItemSelectListener(this);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void select(int position) {

    }

    @Override
    public void onClick(View v) {
        // Only ll_search is given this listener, so other ids reach the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_search:
                popView_chatSearch.showPopView();
                break;
            default:
                break;
        }
    }
}

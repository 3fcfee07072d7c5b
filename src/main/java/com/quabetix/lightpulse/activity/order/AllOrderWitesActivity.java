/*
 * Shows the user's orders split into five tabs by order status, with one OrderFragment per tab
 * inside a ViewPager and a TabPageIndicator drawn over it. onCreate reads two intent extras,
 * builds the views and adapter through initView and setAdapter, and only then jumps to the
 * requested tab. The itemclick extra is passed unchanged to every fragment, while index only
 * chooses the starting page.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mykar.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.FragmentTabAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.fragment.OrderFragment;

import java.util.ArrayList;

/*
 * 功能：全部订单（按订单状态分页）
 */
public class AllOrderWitesActivity extends BaseWitesActivity implements View.OnClickListener,NavigationBar.NavigationBarListener{

    private NavigationBar navigationBar;
    private ViewPager order_viewpager;
    private TabPageIndicator tab_indicator;
    /**
     * Tab titles are matched to fragments by position, so this order must stay aligned with
     * getFragmentList: position i shows status code i + 1.
     */
    private String[] title = {"待付款", "待发货", "待收货", "交易成功", "交易关闭"};
    private FragmentTabAdapter adapter;
    private int index,itemclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_all_order);
        Intent intent = getIntent();
        // A missing extra falls back to 0, the first tab; index 2 opens the third tab, whose
        // fragment has status 3.
        index = intent.getIntExtra("index", 0);
        itemclick = intent.getIntExtra("itemclick",0);
        initView();
        // This must run after initView, because the page can only be selected once the adapter is
        // attached.
        order_viewpager.setCurrentItem(index);
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tab_indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        order_viewpager = (ViewPager) findViewById(R.id.order_viewpager);
        setAdapter();
        tab_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    private void setAdapter() {
        // Reuses the existing adapter when one is already attached; otherwise it builds fresh
        // fragments with the current itemclick value.
        if (adapter != null && order_viewpager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FragmentTabAdapter(getSupportFragmentManager(), getFragmentList(), title);
            order_viewpager.setAdapter(adapter);
        }
        tab_indicator.setVisibility(View.VISIBLE);
        // The indicator is bound after the adapter is set, so it can read the five titles from it.
        tab_indicator.setViewPager(order_viewpager);
        tab_indicator.setLinePaintColor(getResources().getColor(R.color.app_theme_color));
    }

    public ArrayList<BaseFragment> getFragmentList() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

        // Status codes 1 to 5 follow the title order, so the fourth tab (position 3) gets status
        // 4.
        OrderFragment daifukuanFragment = new OrderFragment(1,itemclick);
        OrderFragment daifahuoFragment = new OrderFragment(2,itemclick);
        OrderFragment daishouhuoFragment = new OrderFragment(3,itemclick);
        OrderFragment jiaoyichenggongFragment = new OrderFragment(4,itemclick);
        OrderFragment jiaoyiguanbiFragment = new OrderFragment(5,itemclick);

        fragments.add(daifukuanFragment);
        fragments.add(daifahuoFragment);
        fragments.add(daishouhuoFragment);
        fragments.add(jiaoyichenggongFragment);
        fragments.add(jiaoyiguanbiFragment);

        return fragments;
    }

    @Override
    public void onClick(View v) {

    }
}

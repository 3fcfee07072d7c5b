/*
 * First-run guide that builds one page per TITLES and CONTENTS pair into a ViewPager with an icon
 * indicator. The start button appears only on the last page. Both the start and skip buttons clear
 * the first-run flag, then open the main screen if logged in or the login screen otherwise, and
 * close the guide. checkLogin is overridden empty so this screen works before login.
 */
package com.quabetix.lightpulse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mykar.framework.ui.view.viewpagerindicator.IconPageIndicator;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;
import com.quabetix.lightpulse.adapter.GalleryImageAdapter;

import java.util.ArrayList;

/**
 * 首次运行的引导页，看完后清除首次运行标记并进入登录页或首页
 */
public class GalleryImageWitesActivity extends BaseWitesActivity implements View.OnClickListener {

    /**
     * TITLES and CONTENTS are paired by index and must keep the same length, since the page loop
     * reads CONTENTS with TITLES' index.
     */
    private static final String[] TITLES = {"灯脉", "找店铺 · 看产品", "发布供求 · 在线沟通"};
    private static final String[] CONTENTS = {"灯具行业的本地商圈",
            "灯都卖场、实景街铺、优店推荐一网打尽", "厂家、经销商直接对接，生意随时谈"};

    private ViewPager vp_guide;
    private TextView txt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_start.setOnClickListener(this);
        findViewById(R.id.txt_skip).setOnClickListener(this);

        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < TITLES.length; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.lp_item_guide_page, null);
            ((TextView) page.findViewById(R.id.txt_title)).setText(TITLES[i]);
            ((TextView) page.findViewById(R.id.txt_content)).setText(CONTENTS[i]);
            views.add(page);
        }
        GalleryImageAdapter adapter = new GalleryImageAdapter(this);
        // The indicator drawable is passed with the views so the adapter can supply an icon per
        // page.
        adapter.loadViews(views, R.drawable.indicator_autoimg);
        vp_guide.setAdapter(adapter);
        IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.icon_indicator);
        indicator.setViewPager(vp_guide);
        // Registered on the indicator after setViewPager rather than directly on the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three titles the button shows only at position 2 and is hidden on 0 and 1.
                txt_start.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cleared before navigating so the next launch skips the guide.
        AppDataUtils.addFirstRunState(false);
        if (AppDataUtils.isLogin()) {
            startActivity(new Intent(this, EgMainActivity.class));
        } else {
            startActivity(new Intent(this, LoginWitesActivity.class));
        }
        // Closing the guide keeps Back from returning to it.
        finish();
    }

    /**
     * 引导页在登录前显示，不检查登录
     */
    @Override
    public void checkLogin() {

    }
}

/*
 * Builds a street detail page from the SHOP_PLACE passed as the "data" extra. The page has an ad
 * banner holding two header views, tabs switching between a picture-list fragment and a logo-list
 * fragment, and links to the street map, intro web page, category filter and shop search.
 * initModel runs after initView because it fills the header views and selects a tab. changeTab
 * creates each fragment on first use and hides the other one, so a fragment stays alive once
 * created. Choosing a category opens CateStreetListActivity for the first selection.
 */
package com.quabetix.lightpulse.activity.street;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.activity.group.PhotoViewActivity;
import com.quabetix.lightpulse.fragment.street.LogoListFragment;
import com.quabetix.lightpulse.fragment.street.StreetShopListFragment;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.ShopPlaceHeadView;

import java.util.ArrayList;

public class StreetShopDetailWitesActivity extends BaseWitesActivity implements View.OnClickListener, LogoListFragment.OnDataLoadListener {
    private static final String TAB_LOGO = "tab_logo";
    private static final String TAB_PIC = "tab_pic";
    private ADView adView;
    private ShopPlaceHeadView headView;
    private ShopPlaceHeadView firstView;
    private View topview_left_layout;
    private View btn_img;
    private SHOP_PLACE shop_place;

    private View ll_search;
    private StreetShopListFragment picListFragment;
    private LogoListFragment logoListFragment;
    private TextView txt_tab_pic;
    private TextView txt_tab_logo;
    /**
     * View id of the selected tab; -1 matches no view id, so the first changeTab call always goes
     * through.
     */
    private int currentTag = -1;
    private View ll_classify;
    private int colorSelect, colorUnselect;
    private View ll_top;
    /**
     * Street id copied from cate_street_id in initModel; passed to fragments, ad loading, search
     * and category results.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_street_shop_dtail);
        shop_place = (SHOP_PLACE) getIntent().getSerializableExtra("data");
        initView();
        initModel();
    }

    private void initModel() {
        // id is assigned before changeTab because the fragments created there copy it through
        // setStreetId.
        id = shop_place.cate_street_id;
        // street_type 1 shows the picture tab and opens it first; any other value hides that tab
        // and opens the logo tab.
        if (shop_place.street_type == 1) {
            txt_tab_pic.setVisibility(View.VISIBLE);
            changeTab(txt_tab_pic.getId());
        } else {
            txt_tab_pic.setVisibility(View.GONE);
            changeTab(txt_tab_logo.getId());
        }

        headView.setImg(shop_place.cate_street_pic);
        headView.setTitle(shop_place.cate_street);
        headView.setContent(shop_place.cate_street_address);

        firstView.setImg(shop_place.cate_street_pic);
        firstView.setTitle(shop_place.cate_street);
        firstView.setContent(shop_place.cate_street_address);

        adView.loadData(String.valueOf(id));
    }

    private void initView() {
        colorSelect = getResources().getColor(R.color.btn_red);
        colorUnselect = getResources().getColor(R.color.black);

        adView = (ADView) findViewById(R.id.ad_view);
        adView.setHWScale(0.2777778f);
        adView.setEmptyHide(true);
        // The two header views get the same image, title and address in initModel and open the
        // same intro page; firstView is passed on its own to setPageView and headView inside a
        // list.
        headView = new ShopPlaceHeadView(this);
        firstView = new ShopPlaceHeadView(this);
        ArrayList<View> headViews = new ArrayList<View>();
        headViews.add(headView);
        adView.setPageView(firstView, null, headViews);
        topview_left_layout = findViewById(R.id.topview_left_layout);
        topview_left_layout.setOnClickListener(this);
        btn_img = findViewById(R.id.btn_img);
        ll_search = findViewById(R.id.ll_search);
        ll_top = findViewById(R.id.ll_top);

        btn_img.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        findViewById(R.id.rl_explain).setOnClickListener(this);

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StreetShopDetailWitesActivity.this, WebViewWitesActivity.class);
                intent.putExtra("webtitle", "简介");
                intent.putExtra("weburl", shop_place.cate_street_url);
                startActivity(intent);
            }
        });
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StreetShopDetailWitesActivity.this, WebViewWitesActivity.class);
                intent.putExtra("webtitle", "简介");
                intent.putExtra("weburl", shop_place.cate_street_url);
                startActivity(intent);
            }
        });


        adView.setPageName("street");

        txt_tab_pic = (TextView) findViewById(R.id.txt_tab_pic);
        txt_tab_logo = (TextView) findViewById(R.id.txt_tab_logo);
        txt_tab_pic.setOnClickListener(this);
        txt_tab_logo.setOnClickListener(this);

        ll_classify = findViewById(R.id.ll_classify);
        ll_classify.setOnClickListener(this);
    }

    /**
     * Returns at once if the tab is already selected. Otherwise it builds one transaction that
     * adds the chosen fragment if it is new, hides the other fragment if it exists, and shows the
     * chosen one. commitAllowingStateLoss lets the commit go ahead even after state has been
     * saved. Any id other than the logo tab's selects the picture tab.
     */
    private void changeTab(int viewId) {
        if (viewId == currentTag)
            return;
        currentTag = viewId;
        if (viewId == txt_tab_logo.getId()) {
            txt_tab_logo.setTextColor(colorSelect);
            txt_tab_pic.setTextColor(colorUnselect);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (logoListFragment == null) {
                logoListFragment = new LogoListFragment();
                logoListFragment.setStreetId(id);
                // Only the logo fragment gets this activity as its data-load listener, so
                // onRefresh is reached through it alone.
                logoListFragment.setOnDataLoadListener(this);
                transaction.add(R.id.fragment_content, logoListFragment, TAB_LOGO);
            }
            if (picListFragment != null) {
                transaction.hide(picListFragment);
            }
            transaction.show(logoListFragment);
            transaction.commitAllowingStateLoss();
        } else {
            txt_tab_logo.setTextColor(colorUnselect);
            txt_tab_pic.setTextColor(colorSelect);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (picListFragment == null) {
                picListFragment = new StreetShopListFragment();
                picListFragment.setStreetId(id);
                transaction.add(R.id.fragment_content, picListFragment, TAB_LOGO);
            }
            if (logoListFragment != null) {
                transaction.hide(logoListFragment);
            }
            transaction.show(picListFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume and pause on to the banner.
        if (adView != null)
            adView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_img:
                Intent intent = new Intent(this, PhotoViewActivity.class);
                intent.putExtra("path", shop_place.cate_street_map);
                startActivity(intent);
                break;
            case R.id.ll_classify:
                Intent categoryIntent = new Intent(this, CategorySelectActivity.class);
                categoryIntent.putExtra("signSelect", true);
                // Opens the category picker with signSelect set; the result comes back under
                // REQUERY_CODE_CATEGORY.
                startActivityForResult(categoryIntent, REQUERY_CODE_CATEGORY);
                break;
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.txt_tab_pic:
            case R.id.txt_tab_logo:
                changeTab(view.getId());
                break;
            case R.id.rl_explain:
                Intent rl_explain_intent = new Intent(this, WebViewWitesActivity.class);
                rl_explain_intent.putExtra("webtitle", "简介");
                rl_explain_intent.putExtra("weburl", shop_place.cate_street_url);
                startActivity(rl_explain_intent);
                break;
            case R.id.ll_search:
                // Opens shop search limited to this street's id, tagged "StreetSearchBar".
                LinkUtils.toSearchShop(this, 2, -1, id, "StreetSearchBar");
                break;
        }
    }

    @Override
    public void onRefresh() {
        adView.loadData(String.valueOf(id));
    }

    private static final int REQUERY_CODE_CATEGORY = 20000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first title and first value are used; an empty title array opens nothing. The
        // value becomes cateId, and the title becomes the new screen's title.
        if (requestCode == REQUERY_CODE_CATEGORY && resultCode == RESULT_OK) {
            String[] titles = data.getStringArrayExtra("category");
            int[] values = data.getIntArrayExtra("values");
            if (titles.length > 0) {
                Intent intent = new Intent(this, CateStreetListActivity.class);
                intent.putExtra("streetId", id);
                intent.putExtra("cateId", values[0]);
                intent.putExtra("name", titles[0]);
                intent.putExtra("shopMark", "StreetShopFilter");
                startActivity(intent);
            }

        }
    }
}

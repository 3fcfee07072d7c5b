/*
 * Shows a three-column grid of shops for either a brand or a category passed in the intent, with
 * an ad banner above it. onCreate reads the brand and classify extras, initView wires the views,
 * and initModel picks the id and title, then requests the first page. HomeModel loads the pages
 * and answers through net4ShopListSuccess or onMessageResponseFail; the grid's adapter is built
 * over homeModel.shop_list. The navigation bar's right button opens a PopView_chooseItem, whose
 * chooseType callback stores a sort type and reloads the list; refresh, load-more and retry then
 * reuse that stored type. onResume and onPause pass the activity's lifecycle on to the ad banner.
 */
package com.quabetix.lightpulse.activity.goods;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseItem;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.recyclerView.ClassifyDetailGridAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.HomeModel.HomeModel;
import com.quabetix.lightpulse.model.HomeModel.IHomeModelDelegate;
import com.quabetix.lightpulse.protocol.AD;
import com.quabetix.lightpulse.protocol.HOME_BRAND;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ClassifyDetailWitesActivity extends BaseWitesActivity implements IHomeModelDelegate, PopView_chooseItem.Pop_ChooseReleaseListener {
    private LoadingPager loadingPager;
    private NavigationBar navigationBar;
    private HomeModel homeModel;
    private ClassifyDetailGridAdapter adapter;
    private LRecyclerView grid_content;
    /**
     * Set once in initModel and sent with every list request, so HomeModel knows whether id is a
     * brand id or a category id.
     */
    private boolean is_brand;
    private HOME_BRAND brand;
    private PopView_chooseItem popView_chooseReleaseMessage;
    private HOME_CLASSIFY classify;
    private ADView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_classify_detail);
        brand = (HOME_BRAND) getIntent().getSerializableExtra("brand");
        classify = (HOME_CLASSIFY) getIntent().getSerializableExtra("classify");
        initView();
        initModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    /**
     * The brand_id or category_id that both the shop list and the ad banner are loaded for.
     */
    private int id;

    private void initModel() {
        // When both extras are present, the brand takes precedence over the category.
        if (brand != null) {
            is_brand = true;
            id = brand.brand_id;
            navigationBar.setNaviTitle(brand.brand_name);
        } else {
            id = classify.category_id;
            is_brand = false;
            navigationBar.setNaviTitle(classify.category_name);
        }
        homeModel = new HomeModel();
        // type is still 0 here, because chooseType has not been called yet.
        getData(false, type);
    }

    private void getData(boolean more, int sortType) {
        // Load-more only fetches the next page; a first-page load also reloads the ad banner for
        // the same id under page name "subclassify", which is hidden when it has no ads.
        if (more) {
            homeModel.getMoreShopList(is_brand, id, sortType, this);
        } else {
            homeModel.getShopList(is_brand, id, sortType, this);
            adView.setPageName("subclassify");
            adView.setEmptyHide(true);
            adView.loadData(String.valueOf(id));
        }
    }

    private void initView() {
        adView = (ADView) findViewById(R.id.ad_view);
        adView.setHWScale(0.277777778f);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false, type);
            }
        });
        popView_chooseReleaseMessage = new PopView_chooseItem(this);
        popView_chooseReleaseMessage.setData(0);
        popView_chooseReleaseMessage.setPopChooseReleaseListener(this);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {
            @Override
            public void navigationLeft() {
                ClassifyDetailWitesActivity.this.finish();
            }

            @Override
            public void navigationRight() {
                popView_chooseReleaseMessage.showPopView(navigationBar);
            }
        });
        grid_content = (LRecyclerView) findViewById(R.id.grid_content);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        grid_content.setLayoutManager(layoutManager);
        grid_content.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.grid_spaces), true, true, true));
        grid_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false, type);
            }
        });
        grid_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(true, type);

            }
        });
    }

    /**
     * The current sort type; it stays 0 until chooseType stores a pick from the popup.
     */
    private int type = 0;

    @Override
    public void net4HomeSuccess(ArrayList<AD> ads, ArrayList<SHOP> shopItemArrayList) {

    }

    @Override
    public void net4HomeClassifyListSuccess(ArrayList<HOME_CLASSIFY> list) {

    }

    @Override
    public void net4BrandListSuccess(ArrayList<HOME_BRAND> list) {

    }

    @Override
    public void net4HomeClassifyChildListSuccess(ArrayList<HOME_CLASSIFY> id) {

    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> list) {
        // Every successful page moves the pager to state 5 and ends the refresh before the adapter
        // is updated.
        loadingPager.showPager(5);
        grid_content.refreshComplete(homeModel.getPageSize());
        setAdapter(list);
    }

    private void setAdapter(ArrayList<SHOP> list) {
        // Later results hand the model's list to the existing adapter; the first result builds the
        // adapter over homeModel.shop_list instead.
        if (adapter != null && grid_content.getAdapter() != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ClassifyDetailGridAdapter(homeModel.shop_list);
            LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(adapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position indexes homeModel.shop_list to find the user_id of the
                    // shop page to open.
                    LinkUtils.toShopPage(ClassifyDetailWitesActivity.this, homeModel.shop_list.get(position).user_id, "Dengdetail");
                }
            });
            grid_content.setAdapter(mAdapter);
            grid_content.refreshComplete(homeModel.getPageSize());
        }
        // With no next page, load-more is switched off entirely if the model is on page 1; when
        // more pages exist, it is switched back on. A single-page result therefore hides the
        // footer until a later load reports more pages.
        grid_content.setNoMore(!homeModel.hasNext);
        if (!homeModel.hasNext) {
            if (homeModel.getPage() == 1) {
                grid_content.setLoadMoreEnabled(false);
            }
        } else {
            grid_content.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onMessageResponseFail(String action, String errCode, int retCode) {
        dimessProgress();
        // When checkFailLogin returns false, a failed first load switches the pager to state 3,
        // and any later failure ends the refresh and shows errCode as a toast.
        if (!checkFailLogin(retCode)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                grid_content.refreshComplete(homeModel.getPageSize());
                showToast(errCode);
            }
        }
    }

    @Override
    public void chooseType(int type) {
        this.type = type;
        homeModel.getShopList(is_brand, id, type, this);
    }

    @Override
    public void dismiss() {

    }

}

/*
 * Lists the products of one category in a two-column pull-to-refresh grid. A header holds an ad
 * banner and a tab bar of recommendation filters. The category id comes from the starting intent,
 * and recommendId -1 means no filter, matching the all tab added in setTabBar. getHeadData
 * requests the banner and the recommendations, whose callback builds the tab bar. getData requests
 * a page of products and is guarded by isloading, so only one product request runs at a time. Both
 * the success callback and the failure callback clear that flag, and the grid always shows
 * productModel.list.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.productModel.IProductListDelegate;
import com.quabetix.lightpulse.model.productModel.IProductRecommendDelegate;
import com.quabetix.lightpulse.model.productModel.ProductModel;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.ProductRecommend;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;
import com.quabetix.lightpulse.widget.tabLayout.TabAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class FittingCategoryProductActivity extends BaseWitesActivity
        implements OnItemClickListener, IProductListDelegate, IProductRecommendDelegate {

    protected NavigationBar navigationBar;
    protected LRecyclerView rv_content;
    protected ProductAdapter adapter;
    private LoadingPager loadingPager;
    private View v_head;
    private MagicIndicator mi_tagbar;
    private ADView av_ad;
    /**
     * Passed to refreshComplete after each load finishes.
     */
    protected int pageSize = 20;
    protected int rowColum = 2;

    //列表数据
    private ProductModel productModel;
    private List<ProductRecommend> recommendList;
    /**
     * Stays -1 when the starting intent carries no categoryId.
     */
    private int categoryId;
    private int recommendId;
    /**
     * Set in getData and cleared only in net4GetProductListSuccess and onMessageResponseFail.
     * Until one of those arrives, refresh, load-more and tab taps request nothing.
     */
    private boolean isloading = false;
    private long loadTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_fitting_category_product);
        categoryId = getIntent().getIntExtra("categoryId", -1);
        recommendId = -1;
        initView();
        initModel();
    }

    //2.初始化页面
    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry reloads the header data as well as the first page, because the first-load
                // failure may have come from either request.
                getHeadData();
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        String categoryName = getIntent().getStringExtra("categoryName");
        navigationBar.setNaviTitle(categoryName);
        // The header is inflated without a parent and attached in setAdapter through
        // addHeaderView, so the banner and the tab bar scroll with the grid. The tab bar stays
        // hidden until recommendations arrive.
        v_head = LayoutInflater.from(this).inflate(R.layout.layout_fitting_category_head, null);
        av_ad = (ADView) v_head.findViewById(R.id.av_ad);
        av_ad.setPageName("fittingsubcate");
        av_ad.setAutoPaly(false);
        mi_tagbar = (MagicIndicator) v_head.findViewById(R.id.mi_tagbar);
        mi_tagbar.setVisibility(View.GONE);

        rv_content = (LRecyclerView) findViewById(R.id.rv_content);
        initRecycler();
    }

    //2.1 初始化列表
    protected void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, rowColum);//创建布局管理
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.addItemDecoration(
                new Grid2ItemDecoration.Builder(this)
                        .setHorizontal(R.dimen.product_spacing)
                        .setVertical(R.dimen.product_spacing)
                        .setFillFirst(false)
                        .setFillLast(false)
                        .build());
        // Pull-to-refresh asks for the first page (isLoadMore false) and load-more asks for the
        // next page. Either one is dropped while another request is pending.
        rv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });
        rv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
    }

    //3.初始化数据
    protected void initModel() {
        productModel = new ProductModel();
        getHeadData();
        getData(false);
    }

    //3.1 获取头部数据
    private void getHeadData() {
        av_ad.loadData(String.valueOf(categoryId));
        productModel.getProductRecommend(categoryId, this);
    }

    //3.2 获取列表数据
    protected void getData(boolean isLoadMore) {
        // A call made while a request is pending is dropped rather than queued.
        if (!isloading) {
            isloading = true;
            productModel.getProductListByCategory(categoryId, recommendId, isLoadMore, this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    //4.刷新数据
    protected void setAdapter(boolean hasmore) {
        // Pager state 2 is the one set in initView. A first response with no products shows state
        // 4, and one with products shows state 5.
        if (loadingPager.getState() == 2) {
            if (productModel.list.size() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }
        // The adapter is created on the first successful load and wrapped in an
        // LRecyclerViewAdapter, which adds the header view and the item click listener. Later
        // successes only notify the existing adapter.
        if (adapter == null || rv_content.getAdapter() == null) {
            adapter = new ProductAdapter(productModel.list);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            lRecyclerViewAdapter.setOnItemClickListener(this);
            lRecyclerViewAdapter.addHeaderView(v_head);
            rv_content.setAdapter(lRecyclerViewAdapter);
            rv_content.refreshComplete(pageSize);
        } else {
            adapter.notifyDataSetChanged();
        }
        rv_content.refreshComplete(pageSize);
        // When productModel reports no next page, setNoMore(true) marks the list as finished.
        rv_content.setNoMore(!hasmore);
    }

    //4.1 设置顶部
    private void setTabBar() {
        // A null or empty recommendation list keeps the tab bar hidden.
        if (recommendList != null && recommendList.size() != 0) {
            mi_tagbar.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            ProductRecommend defalut = new ProductRecommend();
            defalut.keyid = -1;
            defalut.name = "全部";
            // Inserting the all tab at index 0 keeps the tab indices aligned with recommendList,
            // so tab i maps to recommendList.get(i). Its keyid of -1 equals the initial
            // recommendId.
            recommendList.add(0, defalut);
            List<String> list = new ArrayList<>();
            for (ProductRecommend item : recommendList) {
                list.add(item.name);
            }

            TabAdapter adapter = new TabAdapter(list);
            adapter.setOnTabItemClickListener(new TabAdapter.OnTabItemClickListener() {
                @Override
                public void onTabItemClick(int index) {
                    // A tap counts only when no load is running and more than 500 ms have passed
                    // since loadTime.
                    if (index > -1
                            && !isloading
                            && new Date().getTime() - loadTime > 500L  //判断点击间隔
                            ) {
                        //noinspection deprecation
                        mi_tagbar.onPageSelected(index);
                        // The indicator is moved by hand to the tapped tab: it is selected and
                        // scrolled there with zero offset.
                        mi_tagbar.onPageScrolled(index, 0, 0);
                        // For example, tapping tab 2 sets recommendId to the keyid of
                        // recommendList.get(2), while tab 0 restores -1.
                        ProductRecommend item = recommendList.get(index);
                        recommendId = item.keyid;
                        // The current products are cleared and a progress dialog is shown before
                        // the first page for the new filter is requested.
                        productModel.list.clear();
                        showProgress("请稍候");
                        getData(false);
                    }
                }
            });

            commonNavigator.setAdapter(adapter);

            mi_tagbar.setNavigator(commonNavigator);
        } else {
            mi_tagbar.setVisibility(View.GONE);
        }
    }

    //5.失败事件
    @Override
    public void onMessageResponseFail(String path, String responseString, int statusCode) {
        dimessProgress();
        // The flag is cleared before anything else so that retry, refresh or a tab tap can request
        // again.
        isloading = false;
        if (!checkFailLogin(statusCode)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                // Outside the first load, the refresh spinner is stopped before the error toast is
                // shown.
                rv_content.refreshComplete(pageSize);
                showToast(responseString);
            }
        }
    }


    //6.模型回调
    @Override
    public void net4GetProductListSuccess(List<Product> datalist) {
        isloading = false;
        // Only the model's next-page flag is passed on. The grid reads productModel.list rather
        // than datalist.
        setAdapter(productModel.isHasNext());
    }

    @Override
    public void net4GetProductRecommedSuccess(List<ProductRecommend> datalist) {
        // The list is kept as received, and setTabBar then inserts the all entry into this same
        // list.
        recommendList = datalist;
        setTabBar();
    }
}

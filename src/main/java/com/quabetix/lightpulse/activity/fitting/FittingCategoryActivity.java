/*
 * Shows a three-column grid of categories under an ad banner and opens a product list for the
 * tapped category. onCreate builds the views, and then initModel creates the model, binds an
 * adapter to the shared list and starts the request. The model answers through
 * net4CategoryListSuccess or onMessageResponseFail. The loading pager starts in state 2, and only
 * while it is still in that state do the callbacks switch it to a result page or a failure page;
 * later responses only refresh the grid or show a toast.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.category.FittingCategoryAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.CategoryModel.CategoryModel;
import com.quabetix.lightpulse.model.CategoryModel.ICategoryModeDelegate;
import com.quabetix.lightpulse.protocol.CATEGORY;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.decoration.PenGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 润造分类页
 */
public class FittingCategoryActivity extends BaseWitesActivity
        implements ICategoryModeDelegate, FittingCategoryAdapter.ItemClickCallBack {
    //1.页面控件
    private NavigationBar navigationBar;
    private RecyclerView rv_content;
    private ADView av_ad;
    private FittingCategoryAdapter adapter;
    private LoadingPager loadingPager;

    //2.页面数据
    private List<CATEGORY> list;
    private CategoryModel categoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_fitting_category);
        initView();
        initModel();
    }

    //2.初始化页面
    private void initView() {

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 marks the first load. setAdapter and onMessageResponseFail check for it to tell
        // the first response apart from later ones.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry reissues both the banner request and the category request through getData.
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        av_ad = (ADView) findViewById(R.id.av_ad);
        av_ad.setHWScale(0.49f);
        av_ad.setPageName("fittingmaincate");
        av_ad.setAutoPaly(false);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        initRecycler();
    }

    //2.1 初始化列表
    protected void initRecycler() {
        // Three cells per row. The decoration below draws category_grid_line-sized lines in
        // line_gray between the cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);//创建布局管理
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rv_content.setLayoutManager(gridLayoutManager);

        rv_content.addItemDecoration(
                new PenGridItemDecoration.Builder(this)
                        .setColorResource(R.color.line_gray)
                        .setHorizontal(R.dimen.category_grid_line)
                        .setVertical(R.dimen.category_grid_line)
                        .build());

        rv_content.setHasFixedSize(true);
        // With nested scrolling off, the grid does not dispatch nested scroll events to a
        // scrolling parent.
        rv_content.setNestedScrollingEnabled(false);
    }

    //3.初始化数据
    protected void initModel() {
        categoryModel = new CategoryModel();
        // The adapter is handed this list instance, and net4CategoryListSuccess refills it in
        // place before notifying the adapter. Replacing the list with a new one would leave it
        // unseen by the adapter.
        list = new ArrayList<>();
        adapter = new FittingCategoryAdapter(list);
        adapter.setClickCallBack(this);
        rv_content.setAdapter(adapter);
        getData(true);
    }

    //3.1 获取数据
    protected void getData(boolean isLoadMore) {
        // Each call requests both the banner and the categories. isLoadMore does not change what
        // is requested.
        av_ad.loadData("");
        categoryModel.getCategoryList(1, this);
    }

    //4.刷新数据
    protected void setAdapter(List<CATEGORY> list) {
        // For example, a first response with 0 items switches the pager to 4 and one with 8 items
        // switches it to 5. Once the pager has left state 2, a response only refreshes the grid.
        if (loadingPager.getState() == 2) {
            if (list.size() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //5.失败事件
    @Override
    public void onMessageResponseFail(String path, String responseString, int statusCode) {
        // The progress indicator is dismissed first. When checkFailLogin returns true, nothing
        // else is shown here.
        dimessProgress();
        if (!checkFailLogin(statusCode)) {
            // A failure during the first load shows pager state 3, whose retry listener calls
            // getData again. Later failures only show the server's message as a toast.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                showToast(responseString);
            }
        }
    }

    //6.模型回调
    @Override
    public void net4CategoryListSuccess(ArrayList<CATEGORY> datalist) {
        // The contents are cleared and refilled rather than appended to, so each response fully
        // replaces what the grid shows.
        list.clear();
        list.addAll(datalist);
        setAdapter(list);
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside 0 to size-1 are ignored. With three items, for example, position 3
        // does nothing.
        if ( position >-1 && position < list.size()) {
            CATEGORY item = list.get(position);
            Intent intent = new Intent(this,FittingCategoryProductActivity.class);
            // These extra keys are the ones FittingCategoryProductActivity reads in onCreate and
            // initView.
            intent.putExtra("categoryId",item.category_id);
            intent.putExtra("categoryName",item.category_name);
            startActivity(intent);
        }
    }
}

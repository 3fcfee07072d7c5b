/*
 * Shows a paged news list with an ad banner as a non-selectable header, and opens an item's detail
 * on tap. getData(false) runs on open, pull-to-refresh and network retry: it scrolls to the top,
 * binds the adapter to newsModel.list, asks NewsModel for the first page and reloads the banner.
 * getData(true) asks only for the next page. NewsModel answers through net4NewsListSuccess or
 * onMessageResponseFail, and the banner follows the activity's pause and resume.
 */
package com.quabetix.lightpulse.activity.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.news.NewsListAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.newsModel.INewsModeDelegate;
import com.quabetix.lightpulse.model.newsModel.NewsModel;
import com.quabetix.lightpulse.protocol.NEWS;
import com.quabetix.lightpulse.widget.ADView;

import java.util.List;

public class NewsListActivity extends BaseWitesActivity implements INewsModeDelegate  {

    private LoadingPager loadingPager;
    private XListView lv_content;
    private NewsListAdapter adapter;
    private NewsModel newsModel;
    private View headView;

    private ADView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_news_list);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        initView();
        initModel();
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Both callbacks check for this state to decide whether the pager should still change.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NEWS item = (NEWS) parent.getItemAtPosition(position);
                // The tapped item's keyid is passed to LinkUtils.toNewDetail to open its detail.
                LinkUtils.toNewDetail(NewsListActivity.this, item.keyid);
            }
        });
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);
        headView = LayoutInflater.from(this).inflate(R.layout.view_news_head, null);
        adView = (ADView) headView.findViewById(R.id.ad_view);
        adView.setHWScale(0.46F);
        adView.setPageName("news");
        lv_content.addHeaderView(headView, null, false);
    }

    private void initModel() {
        newsModel = new NewsModel();
        getData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is paused and resumed along with the activity.
        if(adView!=null){
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adView!=null){
            adView.onPause();
        }
    }

    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            newsModel.getNewsList(isLoadMore, this);
        } else {
            lv_content.smoothScrollToPosition(0);
            // The adapter is bound before the request, so it shows newsModel.list as it stands
            // while loading; later calls only notify.
            setAdapter();
            newsModel.getNewsList(isLoadMore, this);
            adView.loadData("");
        }
    }

    /**
     * The adapter is built once over newsModel.list, so new pages must be added to that list for
     * notifyDataSetChanged to show them.
     */
    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new NewsListAdapter(this,newsModel.list);
        lv_content.setAdapter(adapter);
    }

    @Override
    public void net4NewsListSuccess(List<NEWS> list) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(newsModel.isHasNext());
        // Only the first reply after opening changes the pager: state 4 for an empty list and
        // state 5 otherwise. Later refreshes leave the pager as it is, even if the list becomes
        // empty.
        if (loadingPager.getState() == 2) {
            if (newsModel.list.size() == 0) {
                loadingPager.showPager(4);
            }else{
                loadingPager.showPager(5);
            }
        }
        setAdapter();
    }

    @Override
    public void net4NewsDetailSuccess(NEWS news) {

    }

    @Override
    public void net4NewsHeadSuccess(String url) {

    }

    @Override
    public void onMessageResponseFail(String key, String msg, int code) {
        // When checkFailLogin(code) returns true nothing else runs. A failure during the first
        // load switches the pager to state 3, whose retry listener calls getData(false); later
        // failures only stop the list indicators and show the message.
        dimessProgress();
        if (checkFailLogin(code)) return;
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            showToast( msg);
        }
    }

}

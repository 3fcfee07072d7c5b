/*
 * Base for XListView screens. onCreate sets the layout, wires the navigation bar, then initView
 * hooks network retry, pull-to-refresh and load-more to getData, and only then calls initModel.
 * getData(false) reloads from the start and getData(true) asks for the next page. A subclass
 * fetches its data and calls setAdapter, which leaves the initial loading state and creates the
 * adapter once; a request failure goes through onMessageResponseFail.
 */
package com.quabetix.lightpulse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;

public abstract class ListActivity extends BaseWitesActivity {
    protected NavigationBar navigationBar;
    protected LoadingPager loadingPager;
    protected XListView lv_content;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_list);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        initView();
        initModel();
    }

    protected void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2; setAdapter and onMessageResponseFail check for this state
        // to tell the first load apart from later ones.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // A retry reloads from the start, the same as a pull-to-refresh.
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });
        // The listener is registered with id 0; none of the callbacks here read the id they
        // receive.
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
    }
    protected abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract int getDataCount();

    protected abstract void getData(boolean hasMore);

    protected abstract BaseAdapter createAdapter();

    protected abstract void initModel();

    /**
     * 设置适配器
     * @param isHasMore
     */
    protected void setAdapter(boolean isHasMore) {
        // The pager changes only while it is still in state 2: state 4 when getDataCount returns
        // 0, otherwise state 5. Later calls leave it unchanged.
        if (loadingPager.getState() == 2) {
            if (getDataCount() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }

        // createAdapter runs on the first call only, and later calls just notify. The adapter must
        // therefore read the same collection that getData updates.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = createAdapter();
            lv_content.setAdapter(adapter);
        }

        // Both indicators are stopped because the same method ends a refresh and a load-more.
        // isHasMore then shows or hides the load-more footer.
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(isHasMore);
    }

    @Override
    public void onMessageResponseFail(String route, String content, int code) {
        dimessProgress();
        // When checkFailLogin returns true, the pager and the list indicators are left as they
        // are.
        if (checkFailLogin(code)) {
            return;
        }
        // If the first load fails, the pager shows state 3, which offers the retry wired in
        // initView. A failure after that keeps the current list, stops the indicators and shows
        // the message as a toast.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            showToast(content);
        }
    }
}

/*
 * Shows a pull-to-refresh list of group goods loaded through GroupModel. This activity is both the
 * list's refresh and load-more listener and the model's result delegate. The first request, retry,
 * refresh and load-more all call groupModel.getGroupList. The success callback fills the adapter,
 * switches the loading pager and turns load-more on or off from the model's hasNext flag.
 * initModel runs before initView because initView sends the first request on groupModel.
 */
package com.quabetix.lightpulse.activity.group;

import android.os.Bundle;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.EgFramework.view.MyListView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.GroupGoodsAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.groupModel.GroupModel;
import com.quabetix.lightpulse.model.groupModel.IGroupModelDelegate;
import com.quabetix.lightpulse.protocol.GROUP_LIST;

import java.util.ArrayList;

public class GroupGoodsListActivity extends BaseWitesActivity implements XListView.IXListViewListener, IGroupModelDelegate {
    private MyListView list_data;
    private GroupGoodsAdapter adapter;
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private GroupModel groupModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_acvtivity_group_list);
        initTop();
        initModel();
        initView();
    }

    private void initModel() {
        groupModel = new GroupModel();
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {// 点击重试按钮重新加载

            @Override
            public void networkRetry() {
                // Retry repeats the first-page request (false), the same call made on create and
                // on pull-to-refresh.
                groupModel.getGroupList(false, GroupGoodsListActivity.this);
            }
        });

        list_data = (MyListView) findViewById(R.id.list_data);
        list_data.setXListViewListener(this, 0);
        // Load-more stays off until a success response reports another page through hasNext.
        list_data.setPullLoadEnable(false);
        list_data.setPullRefreshEnable(true);
        adapter = new GroupGoodsAdapter(this);
        list_data.setAdapter(adapter);

        groupModel.getGroupList(false, this);
    }

    /**
     * 顶部view
     */
    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

    }

    @Override
    public void onRefresh(int id) {
        groupModel.getGroupList(false, this);
    }

    @Override
    public void onLoadMore(int id) {
        // Passing true asks the model for the next page, while refresh and retry pass false.
        groupModel.getGroupList(true, this);
    }

    @Override
    public void net4getGroupListSuccess(ArrayList<GROUP_LIST> items) {
        loadingPager.showPager(5);
        adapter.addDatas(items, true);
        // Load-more is offered only while the model says another page exists.
        list_data.setPullLoadEnable(groupModel.hasNext);
        // Both indicators are stopped because this one callback ends either a refresh or a
        // load-more.
        list_data.stopRefresh();
        list_data.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is null if the activity is destroyed before initView ran, so the check avoids
        // calling cancelAllTimers on nothing.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }
}

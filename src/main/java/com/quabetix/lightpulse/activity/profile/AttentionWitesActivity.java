/*
 * Shows a pull-to-refresh list of users fetched through ProfileModel with a fixed list type of 0,
 * and opens a user's page when a row is tapped. onCreate builds the views before initModel because
 * the first request's callbacks use loadingPager and lv_content. Refresh, network retry and
 * load-more all go through getData. Results come back through the IProfileModelDelegate callbacks,
 * which stop the list indicators and update the loading pager.
 */
package com.quabetix.lightpulse.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.AttentionAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

import java.util.ArrayList;

public class AttentionWitesActivity extends BaseWitesActivity implements
        IProfileModelDelegate {
    private XListView lv_content;
    private AttentionAdapter adapter;
    private NavigationBar navigationBar;
    private ProfileModel profileModel;
    private LoadingPager loadingPager;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_attention);
        type = 0;
        initView();
        initModel();
    }

    // 数据的初始化
    private void initModel() {
        profileModel = new ProfileModel();
        getData(false);
    }

    // 请求网络数据
    private void getData(boolean isMore) {
        if (isMore) {
            profileModel.getMoreUserList(type, this);
        } else {
            profileModel.getUserList(type, this);
        }
    }

    // 初始化View
    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2, and onMessageResponseFail checks for this same state to
        // tell a failed first load from a failed refresh or load-more.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list has a header row, so item positions are shifted by one
                LinkUtils.toUserPage(AttentionWitesActivity.this,
                        profileModel.user_list.get(position - 1).user_id);
            }
        });
        lv_content.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(int pageIndex) {
                getData(false);
            }

            @Override
            public void onLoadMore(int pageIndex) {
                getData(true);
            }
        }, 0);
    }

    // 加载数据源
    private void setAdapter() {
        // The adapter is created once, on the profileModel.user_list reference held at the first
        // success; later results only call notifyDataSetChanged, so rows change only when that
        // same list object is updated.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AttentionAdapter(this, profileModel.user_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4shopListSuccess(ArrayList<SHOP> objs) {

    }

    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> users) {
        loadingPager.showPager(5);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // Pull-to-load-more follows profileModel.hasNext after every successful page, including
        // refreshes.
        lv_content.setPullLoadEnable(profileModel.hasNext);
        setAdapter();
    }

    @Override
    public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> objs) {

    }

    @Override
    public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> objs) {

    }

    @Override
    public void onMessageResponseFail(String MsgFlag, String statusInfo,
                                      int statusCode) {
        dimessProgress();
        // If checkFailLogin returns true, nothing else is done. A pager still in state 2 means no
        // page has loaded yet, so the pager switches to state 3 instead of toasting. Otherwise a
        // list is already on screen, so only the refresh and load-more indicators are stopped and
        // the message is shown.
        if (!checkFailLogin(statusCode)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(statusInfo);
            }
        }
    }

}

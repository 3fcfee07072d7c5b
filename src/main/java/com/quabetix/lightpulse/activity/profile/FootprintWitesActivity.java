/*
 * Lists users fetched through ProfileModel for a type chosen by the launching intent, and lets
 * rows be opened or deleted. Type 1 adds a clear button; type 2 does not. The activity is itself
 * the list's refresh, load-more, item-click and adapter listener, so every list event comes back
 * into this class. Deletes go through ProfileModel.deleteFansRecord using each row's
 * shop_preview_id. deleteRecordSuccess then removes the row recorded in position and recolours the
 * right button by whether rows remain. Row lookups and the clear-all id string both read
 * profileModel.user_list, so it has to match the rows the adapter shows.
 */
package com.quabetix.lightpulse.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.FootprintAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.IShopDeleteDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;
import com.quabetix.lightpulse.widget.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FootprintWitesActivity extends BaseWitesActivity implements
        IProfileModelDelegate, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister, IShopDeleteDelegate,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, FootprintAdapter.selectItemListener {
    private ProfileModel profileModel;
    private XListView lv_content;
    private FootprintAdapter adapter;
    private NavigationBar navigationBar;
    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;
    private int type;
    /**
     * Index saved by delete before its request; deleteRecordSuccess removes that index from
     * user_list once the server confirms.
     */
    private int position;
    private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();
    private LoadingPager loadingPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_footprint);
        // Defaults to 1 when the intent has no type; the same value is sent with every list
        // request.
        type = getIntent().getIntExtra("type", 1);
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
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        popView_chooseCancelOrSure.setTitle("是否一键清空？");
        popView_chooseCancelOrSure.setTxtCancel("否");
        popView_chooseCancelOrSure.setTxtSure("是");
        switch (type) {
            case 1:// 足迹抓客
                navigationBar.setNaviTitle("足迹抓客");
                navigationBar.setRightText("清空");
                break;
            case 2:// 一键锁粉
                navigationBar.setNaviTitle("一键锁粉");
                break;
            default:
                break;
        }
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setXListViewListener(this, 0);
        lv_content.setOnItemClickListener(this);
        // Load-more starts disabled and is switched to profileModel.hasNext after each successful
        // page.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(true);
        // The adapter is built once here, before any data, and is filled later through addDatas
        // rather than recreated.
        adapter = new FootprintAdapter(this, lv_content);
        adapter.setListener(this);
        lv_content.setAdapter(adapter);
    }


    @Override
    public void delete(int position, int type) {
        // type -1 opens the user's page instead of deleting the record
        if (type == -1) {
            LinkUtils.toUserPage(this,
                    profileModel.user_list.get(position).user_id);
        } else {
            this.position = position;
            profileModel.deleteFansRecord(
                    profileModel.user_list.get(position).shop_preview_id, this);
        }
    }

    @Override
    public void deleteRecordSuccess() {
        // The colour is chosen from the size before the confirmed row is removed. Example: with
        // one row left the size is 1, so the button is set black and then the row is removed.
        // After a clear-all the list is already empty, so the button turns gray.
        if (profileModel.user_list.size() > 0) {
            navigationBar.setRightTextColor(getResources().getColor(
                    R.color.black));
        } else {
            navigationBar.setRightTextColor(getResources().getColor(
                    R.color.gray));
        }
        if (position < profileModel.user_list.size()) profileModel.user_list.remove(position); // "clear all" emptied the list already
        adapter.addDatas(profileModel.user_list, true);
    }

    @Override
    public void onRefresh(int pageIndex) {
        getData(false);
    }

    @Override
    public void onLoadMore(int pageIndex) {
        getData(true);
    }

    @Override
    public void net4shopListSuccess(ArrayList<SHOP> objs) {

    }

    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> users) {
        // The right button is black when the returned page has rows and gray when it is empty.
        if (users.size() > 0) {
            navigationBar.setRightTextColor(getResources().getColor(
                    R.color.black));
        } else {
            navigationBar.setRightTextColor(getResources().getColor(
                    R.color.gray));
        }
        loadingPager.showPager(5);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(profileModel.hasNext);
        adapter.addDatas(users, true);
    }

    @Override
    public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> objs) {

    }

    @Override
    public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> objs) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void navigationRight() {
        // Nothing opens for an empty list, which also guarantees choose4Sure has at least one id,
        // so cutting the last character of the joined string stays in range.
        if (profileModel.user_list.size() > 0) {
            popView_chooseCancelOrSure.showPopView();
        }
    }

    @Override
    public void choose4Sure(String text) {
        // join all record ids with commas for a single delete request
        StringBuilder id = new StringBuilder();
        // Example: ids 5 and 9 build "5,9,", and dropping the last character sends "5,9".
        for (int i = 0; i < profileModel.user_list.size(); i++) {
            id.append(profileModel.user_list.get(i).shop_preview_id + ",");
        }
        profileModel.deleteFansRecord(
                id.substring(0, id.length() - 1), this);
        // The list is emptied and the pager set to state 4 as soon as the request is sent, without
        // waiting for deleteRecordSuccess.
        profileModel.user_list.clear();
        loadingPager.showPager(4);
    }

    @Override
    public void onMessageResponseFail(String MsgFlag, String statusInfo,
                                      int statusCode) {
        dimessProgress();
        if (!checkFailLogin(statusCode)) {
            // State 2 is only held before the first page succeeds, so a failed first load switches
            // the pager to state 3; later failures stop the indicators and show a toast.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(statusInfo);
            }
        }
    }

    @Override
    public void dismiss() {

    }
}

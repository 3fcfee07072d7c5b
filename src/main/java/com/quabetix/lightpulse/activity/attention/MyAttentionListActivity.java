/*
 * Shows a searchable, pull-to-refresh list of users for the user id passed in the intent, fetched
 * through AttentionModel with this activity as its delegate. Views are built before initModel
 * sends the first request, so callbacks always find them ready. Refresh, load-more, retry and
 * search all go through getData, which subclasses override. Replies arrive at net4UserListSuccess,
 * which settles the list indicators and pager and then binds or refreshes the adapter, or at
 * onMessageResponseFail.
 */
package com.quabetix.lightpulse.activity.attention;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.MyAttentionAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.List;

public class MyAttentionListActivity extends BaseWitesActivity implements IAttentionModeDelegate {

    protected LoadingPager loadingPager;
    protected NavigationBar navigationBar;
    protected AttentionModel attentionModel;

    protected ClearEditText edt_search;
    protected XListView lv_content;
    protected MyAttentionAdapter adapter;

    /**
     * Read from the "userId" extra, 0 when absent, and sent with every request.
     */
    protected int userId;

    protected TextView txt_subtitle;
    /**
     * Changes only on an IME search action; every later request, refresh and load more included,
     * sends the last searched text.
     */
    protected String search_value = "";

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.lp_activity_myattention_list);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        userId = getIntent().getIntExtra("userId", 0);
        initView();
        initModel();
    }

    protected void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager enters state 2 before a first load; both response handlers test for that state
        // to decide how it leaves it.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        edt_search = (ClearEditText) findViewById(R.id.edit_content);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads, and it returns the pager to state 2 so the reply
                // is handled like a first load. Returning false leaves the event to the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search_value = v.getText().toString();
                    loadingPager.showPager(2);
                    getData(false);
                }
                return false;
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                USERX item = (USERX) adapterView.getItemAtPosition(position);
                LinkUtils.toUserPage(MyAttentionListActivity.this, item.userId);
            }
        });
        lv_content.setXListViewListener(new com.mykar.framework.ui.view.listview.XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);

        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
    }

    protected void initModel() {
        attentionModel = new AttentionModel();
        getData(false);
    }

    protected void getData(boolean isLoadMore) {
        // Sends the shown user's id, the signed-in user's id and the search text; the paging flag
        // is not part of this call.
        attentionModel.getAttentionList(userId, getCurrentUser().getUser_id(), search_value, this);
    }

    protected void setAdapter() {
        // The first success builds the adapter on attentionModel.list itself; later ones only
        // notify it, so it redraws whatever that list then holds.
        if (this.adapter != null && this.lv_content.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            adapter = new MyAttentionAdapter(this, attentionModel.list, this.getCurrentUser().getUser_id());
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4UserListSuccess(List<USERX> users) {
        // The users argument is not read. Both indicators stop because this one callback answers
        // refresh and load more alike, and pull-to-load stays on only while the model reports
        // another page.
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(attentionModel.getHasNext());
        // Only a reply to a state-2 request moves the pager: an empty list gives state 4,
        // otherwise 5.
        if (loadingPager.getState() == 2) {
            if (attentionModel.list.size() == 0)
                loadingPager.showPager(4);
            else
                loadingPager.showPager(5);
        }
        setAdapter();

    }

    @Override
    public void net4AddAttentionSuccess(TopicAttention attention) {
    }

    @Override
    public void net4DeleteAttentionSuccess(STATUS status) {
    }

    @Override
    public void onMessageResponseFail(String failString, String descString, int failCode) {
        this.dimessProgress();
        if (this.checkFailLogin(failCode))
            return;
        // A failed state-2 request shows state 3, whose retry calls getData(false); any other
        // failure keeps the list, stops its indicators and toasts the description.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            this.showToast(descString);
        }
    }

}

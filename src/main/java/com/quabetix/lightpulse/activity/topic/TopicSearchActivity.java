/*
 * Runs a topic search on top of SearchListActivity's list screen. getData asks TopicModel for
 * results for the current search term, and the adapter is built over topicModel.list. When results
 * arrive, net4TopicListSuccess stops the list's refresh and load-more indicators, updates whether
 * more can be loaded and switches the loading pager. Activity results and teardown are passed on
 * to the adapter.
 */
package com.quabetix.lightpulse.activity.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.activity.SearchListActivity;
import com.quabetix.lightpulse.adapter.topic.TopicListAdapter;
import com.quabetix.lightpulse.model.topicModel.ITopicModeDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Topic;

import java.util.List;

public class TopicSearchActivity extends SearchListActivity implements ITopicModeDelegate {
    private TopicListAdapter topicListAdapter;
    private TopicModel topicModel;

    @Override
    protected void initModel() {
        topicModel = new TopicModel();
    }

    @Override
    protected void getData(boolean isLoadMore) {
        // isLoadMore tells the model whether to fetch a further page or start a fresh search. The
        // user id and the search term are passed to it as well.
        topicModel.getSearchList(getCurrentUser().getUser_id(), search, isLoadMore, this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is also given this activity and the model, so its item actions can call back
        // into both.
        topicListAdapter = new TopicListAdapter(this, topicModel.list, getCurrentUser().getUser_id());
        topicListAdapter.setActivity(this);
        topicListAdapter.setTopicModel(topicModel);
        return topicListAdapter;
    }

    @Override
    public void net4TopicListSuccess(List<Topic> list, boolean canLoadMore) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // Load-more stays enabled only while the model reports another page.
        lv_content.setPullLoadEnable(topicModel.isHasNext());
        // The pager is switched only while it is in state 2: to 4 when the result list is empty,
        // otherwise to 5.
        if (loadingPager.getState() == 2) {
            if (topicModel.list.size() == 0)
                loadingPager.showPager(4);
            else
                loadingPager.showPager(5);
        }
        setAdapter();
    }

    @Override
    public void net4GetTopicHeadSuccess(AttentionHead item) {

    }

    @Override
    public void net4GetTopicSuccess(Topic item) {

    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if createAdapter never ran, so it is released only when present.
        if (topicListAdapter != null)
            topicListAdapter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the adapter's onResultCall once the adapter exists.
        if (topicListAdapter != null) {
            topicListAdapter.onResultCall(requestCode, resultCode, data);
        }
    }
}

/*
 * Lists the topics posted by the user whose id arrives in the "userId" extra, loading through
 * TopicModel. The count and the adapter both read the model's list. The adapter also gets this
 * activity and the model, receives onActivityResult results, and is released in onDestroy.
 */
package com.quabetix.lightpulse.activity.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.topic.TopicListAdapter;
import com.quabetix.lightpulse.model.topicModel.ITopicModeDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Topic;

import java.util.List;

/**
 * 某个用户发布的话题
 */
public class TopicUserListsActivity extends ListActivity implements ITopicModeDelegate {

    private TopicModel topicModel;
    private TopicListAdapter topicListAdapter;
    private int userId;

    @Override
    protected void initModel() {
        // Defaults to 0 when the extra is missing.
        userId = getIntent().getIntExtra("userId", 0);
        String userName = getIntent().getStringExtra("userName");
        // Without a userName the title falls back to a generic one instead of showing "null".
        navigationBar.setNaviTitle(StringUtils.isEmpty(userName) ? "TA的话题" : userName + "的话题");
        topicModel = new TopicModel();
        getData(false);
    }

    @Override
    protected void getData(boolean isMore) {
        // Passes both the viewed user's id and the current user's id; isMore selects the next page
        // or a reload.
        topicModel.getUserTopicList(userId, getCurrentUser().getUser_id(), isMore, this);
    }

    @Override
    protected int getDataCount() {
        return topicModel.list.size();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The current user's id is given to the adapter as well.
        topicListAdapter = new TopicListAdapter(this, topicModel.list, getCurrentUser().getUser_id());
        topicListAdapter.setActivity(this);
        topicListAdapter.setTopicModel(topicModel);
        return topicListAdapter;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void net4TopicListSuccess(List<Topic> list, boolean isMore) {
        // The model's list already holds the result, so only the paging flag is needed.
        setAdapter(topicModel.isHasNext());
    }

    @Override
    public void net4GetTopicSuccess(Topic topic) {

    }

    @Override
    public void net4GetTopicHeadSuccess(AttentionHead head) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter may not exist yet if a result arrives before the list was first built.
        if (topicListAdapter != null) {
            topicListAdapter.onResultCall(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if it was ever created.
        if (topicListAdapter != null) {
            topicListAdapter.release();
        }
    }
}

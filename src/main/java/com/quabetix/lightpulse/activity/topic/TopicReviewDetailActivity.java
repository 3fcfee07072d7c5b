/*
 * Shows one topic as a list header, with its reviews listed below it. The topic either arrives as
 * a "topic" extra and is shown at once, or is fetched by "topicId" through TopicModel.getTopic.
 * Tapping your own review opens a delete menu; tapping anyone else's opens TopicReviewAddActivity
 * for a result. Every later change is merged into the held topic, then setData redraws the header
 * and list and stores the topic as the activity result. The caller gets the topic back with
 * RESULT_OK, or with 90001 after a delete.
 */
package com.quabetix.lightpulse.activity.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.topic.TopicReviewAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.topicModel.ITopicModeDelegate;
import com.quabetix.lightpulse.model.topicModel.ITopicReviewDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Review;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.widget.topic.TopicView;

import java.util.ArrayList;
import java.util.List;

public class TopicReviewDetailActivity extends BaseWitesActivity implements TopicReviewAdapter.OnActionListener, ITopicReviewDelegate, TopicView.OnActionListener, ITopicModeDelegate {

    /**
     * View
     */
    private XListView lv_content;
    private TopicView topicView;
    private TopicReviewAdapter adapter;
    private LoadingPager loadingPager;


    /**
     * data
     */
    private Topic topic;
    private TopicModel topicModel;
    private AttentionModel attentionModel;
    private int topicId;
    /**
     * Request code that onActivityResult matches for replies returned by TopicReviewAddActivity.
     */
    private static final int REQUERY_REVIEW = 5100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lp_activity_topic_review_detail);


        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        topic = (Topic) getIntent().getSerializableExtra("topic");
        // Defaults to -1. It is used only when no topic extra was passed, since getData always
        // fetches by this id.
        topicId = getIntent().getIntExtra("topicId", -1);

        initView();
        initModel();
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 5 is the same state net4GetTopicSuccess sets once a topic is loaded, so a
        // passed-in topic shows straight away.
        loadingPager.showPager(5);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry, pull-to-refresh and load-more all re-request the whole topic by id.
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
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
        topicView = new TopicView(this);
        topicView.setUserId(getCurrentUser().getUser_id());
        topicView.setOnActionListener(this);
        // The header is added here, before setAdapter runs, because ListView on older platform
        // versions rejects addHeaderView once an adapter is set. Passing false makes the header
        // unselectable.
        lv_content.addHeaderView(topicView, null, false);
    }

    private void initModel() {
        topicModel = new TopicModel();
        // With no topic extra, the screen waits for getTopic. Otherwise it fills the list
        // immediately.
        if (topic == null) {
            getData(false);
        } else {
            setAdapter();
        }
    }

    private void getData(boolean isloadmore) {
        // State 2 marks a load in progress. onMessageResponseFail checks for it to choose between
        // the pager error state and a toast.
        loadingPager.showPager(2);
        topicModel.getTopic(topicId, getCurrentUser().getUser_id(), this);
    }

    private void setAdapter() {
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Once data is shown, pulling in either direction is turned off.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        attentionModel = new AttentionModel();
        topicView.setTopicModel(topicModel);
        topicView.setAttentionModel(attentionModel);
        topicView.setData(topic);

        // The adapter is built once over topic.reviewItems, and later calls only notify it.
        // Changes appear only if that same list object is updated.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TopicReviewAdapter(TopicReviewDetailActivity.this, R.layout.lp_listitem_topic_review2, topic.reviewItems);
            adapter.setOnActionListener(this);
            lv_content.setAdapter(adapter);
        }
    }


    @Override
    public void onMessageResponseFail(String apitag, String responseString, int errorType) {
        dimessProgress();
        if (checkFailLogin(errorType))
            return;
        // A failure during a load started by getData switches the pager to state 3. Other
        // failures, such as a failed delete, stop the list indicators and toast the server's text.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            showToast(responseString);
        }
    }

    @Override
    public void navigationLeft() {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(int position) {
        final Review review = adapter.getItem(position);
        // A review whose userid equals the current user's id gets the delete menu. Any other
        // review opens a reply addressed to its author.
        if (getCurrentUser().getUser_id() == review.userid) {
            showMenu(review);
        } else {
            Intent intent = new Intent(this, TopicReviewAddActivity.class);
            intent.putExtra("topicId", topic.keyid);
            intent.putExtra("toUserId", review.userid);
            intent.putExtra("toUserName", review.userName);
            startActivityForResult(intent, REQUERY_REVIEW);
        }
    }

    private void showMenu(final Review item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        List<String> menus0 = new ArrayList<>();
        menus0.add("删除");
        final String[] menus = menus0.toArray(new String[menus0.size()]);
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices are matched by label text, so any added label needs a matching case.
                switch (menus[which]) {
                    case "删除":
                        deleteReview(item);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void deleteReview(Review review) {
        showProgress("请稍候...");
        topicModel.deleteReview(review.keyid, this);
    }


    @Override
    public void net4DeleteReviewSuccess(Topic item) {
        // The returned topic is merged into the existing object rather than replacing the
        // reference.
        topic.copyValue(item);
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUERY_REVIEW) {
            // data is null when the reply screen was closed with its back icon, since that path
            // finishes without setting a result. resultCode is not checked.
            if (data != null) {
                Topic topic = (Topic) data.getSerializableExtra("topic");
                this.topic.copyValue(topic);
                setData();
            }
        }
    }

    @Override
    public void onNice(Topic data) {
        setData();
    }

    @Override
    public void onReview(Topic data) {
        Intent intent = new Intent(this, TopicReviewAddActivity.class);
        // No toUserId is passed, so the reply screen receives 0 and keeps its default title.
        intent.putExtra("topicId", topic.keyid);
        startActivityForResult(intent, REQUERY_REVIEW);
    }

    @Override
    public void onAttention(Topic data) {

    }

    @Override
    public void onDelete(Topic data) {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        // This result code is distinct from RESULT_OK, letting the caller tell a deletion from an
        // update.
        setResult(90001, intent);
        finish();
    }

    @Override
    public void net4GetTopicHeadSuccess(AttentionHead item) {

    }

    @Override
    public void net4TopicListSuccess(List<Topic> list, boolean canLoadMore) {

    }

    @Override
    public void net4GetTopicSuccess(Topic item) {
        // A null topic switches the pager to state 4 and leaves the list untouched.
        if (item == null) {
            loadingPager.showPager(4);
        } else {
            loadingPager.showPager(5);
            topic = item;
            setAdapter();
        }
    }

    /**
     * The result is set without finishing, so a later system back still hands the caller the
     * latest topic.
     */
    private void setData() {
        topicView.setData(topic);
        setAdapter();
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void net4AddReviewSuccess(Topic item) {

    }

    @Override
    public void onDetail(Topic data) {

    }
}

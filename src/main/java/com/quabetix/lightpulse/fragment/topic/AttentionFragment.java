/*
 * Shows the current user's followed-topic feed in an XListView with a header, all loaded through
 * TopicModel. A full reload asks for the header data and the first page as two separate requests;
 * load-more fetches only the next page. Both success callbacks go through setAdapter, which builds
 * a TopicListAdapter over topicModel.list once and only notifies it afterwards. While the fragment
 * is between onCreate and onDestroy it is registered on EventBus, and follow changes from
 * elsewhere are applied to the adapter. When a topic is unfollowed, onAttention removes that
 * user's topics from the local list.
 */
package com.quabetix.lightpulse.fragment.topic;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.Voice;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.SoundTipsUtils;
import com.quabetix.lightpulse.adapter.topic.TopicListAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAttentionChange;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.model.topicModel.IAttentionHeadModeDelegate;
import com.quabetix.lightpulse.model.topicModel.ITopicModeDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Review;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;
import com.quabetix.lightpulse.widget.topic.TopicNewsHeadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注
 */

public class AttentionFragment extends BaseFragment implements IAttentionModeDelegate, IAttentionHeadModeDelegate, ITopicModeDelegate, TopicListAdapter.OnActionListener {

    private XListView lv_content;
    private TopicModel topicModel;
    private TopicNewsHeadView headView;
    private TopicListAdapter adapter;
    private LoadingPager loadingPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Events can arrive before the view and adapter
        // exist, which is why the handler checks adapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_fragment_topic_attntion, null);
        initView(view);
        initModel();
        return view;
    }

    private void initModel() {
        topicModel = new TopicModel();
        // Builds the adapter, with its header, before any data arrives, and keeps pull-to-load off
        // until the first page reports whether a next page exists.
        setAdapter();
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(false);
        getData(false);
    }

    /**
     * Calling this with false refreshes the header as well. The two requests call back separately,
     * so either success can move the pager out of state 2.
     */
    private void getData(boolean loadMore) {
        if (loadMore) {
            topicModel.getAttentionList(getCurrentUser().getUser_id(), loadMore, this);
        } else {
            topicModel.getAttentionHead(this);
            topicModel.getAttentionList(getCurrentUser().getUser_id(), loadMore, this);
        }

    }

    public void reload() {
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) view.findViewById(R.id.lv_contents);
        // Created here but attached only in setAdapter through setHeadView, so initView has to run
        // before initModel.
        headView = new TopicNewsHeadView(getContext());
        // The id 0 passed with the listener comes back as the id argument, and both handlers
        // ignore it.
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

    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TopicListAdapter(getContext(), topicModel.list, getCurrentUser().getUser_id());
            adapter.setHeadView(headView);
            adapter.setTopicModel(topicModel);
            adapter.setFragment(this);
            adapter.setOnActionListener(this);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4UserListSuccess(List<USERX> list) {

    }

    @Override
    public void net4TopicListSuccess(List<Topic> list, boolean loadMore) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // Pull-to-load is tied to the model's hasNext after every page, so it switches off once
        // the last page is reached.
        lv_content.setPullLoadEnable(topicModel.isHasNext());
        setAdapter();
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(5);
        }
        // The tip sound plays only for first-page loads while the fragment is in the foreground,
        // never for load-more.
        if (!loadMore && isForegroud()) {
            SoundTipsUtils.getInstance().playTips();
        }
    }

    @Override
    public void net4GetTopicSuccess(Topic topic) {

    }

    @Override
    public void net4AddAttentionSuccess(TopicAttention attention) {

    }

    @Override
    public void net4DeleteAttentionSuccess(STATUS status) {

    }

    @Override
    public void net4GetTopicHeadSuccess(AttentionHead head) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        setAdapter();
        // The header data is applied after setAdapter has attached headView to the list.
        headView.setData(head);
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(5);
        }
    }

    @Override
    public void onMessageResponseFail(String code, String message, int errorCode) {
        dimessProgress();
        if (!checkFailLogin(errorCode)) {
            // Only a failure while still in the initial state 2 switches the pager to state 3;
            // later failures keep the shown data, close the list's indicators and show a toast.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from list items are forwarded to the adapter, which is
        // null only before the first setAdapter call.
        if (adapter != null) {
            adapter.onResultCall(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReviewClick(Topic mTopic, Review mReview) {

    }

    @Override
    public void onReviewMoreClick(Topic mTopic) {

    }

    @Override
    public void onNiceListClick(List<Voice> voiceList) {

    }

    @Override
    public void onAttention(Topic mTopic) {
        // Acts only when the topic is now unfollowed, and removes every topic by that user. The
        // i-- keeps the index on the element that shifted into place: with [A, A, B] and A
        // removed, i goes 0 → -1 → 0, the second A is removed, and B remains.
        if (!mTopic.attention) {
            for (int i = 0; i < topicModel.list.size(); i++) {
                if (topicModel.list.get(i).userid == mTopic.userid) {
                    topicModel.list.remove(i);
                    i--;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventAttentionChange event) {
        if (adapter != null) {
            // A follow updates that user's topics in place; an unfollow drops them from the
            // adapter, matching what onAttention does locally.
            if (event.isAttention()) {
                adapter.updateAttention(event.getUserId(), event.isAttention());
            } else {
                adapter.deleteByUser(event.getUserId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any refresh or load-more indicator left open while the fragment was not resumed.
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
    }
}

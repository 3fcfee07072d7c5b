/*
 * Shows a list of topics, each row holding a TopicView, an embedded review list and a "more" link,
 * with an optional header view at position 0. Row actions open the add-review or review-detail
 * screen through the fragment if one is set, otherwise through the activity, always with request
 * code REQUERY_REVIEW. The host must forward results to onResultCall, which merges the returned
 * topic back into the list or removes it. Attention changes are copied to every topic by the same
 * user, and review deletion goes through TopicModel with this adapter as delegate. Each network
 * callback dismisses the progress dialog, and the external OnActionListener is told after the
 * adapter's own handling.
 */
package com.quabetix.lightpulse.adapter.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.Voice;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.ToastView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.activity.topic.TopicReviewAddActivity;
import com.quabetix.lightpulse.activity.topic.TopicReviewDetailActivity;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.topicModel.ITopicReviewDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.Review;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.widget.adapterView.InScrollListView;
import com.quabetix.lightpulse.widget.topic.TopicView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener,
        ITopicReviewDelegate {

    private Context context;
    private List<Topic> list;

    private Fragment fragment;
    private FragmentActivity activity;
    private int userId;
    /**
     * Every screen launched here uses this request code, and onResultCall ignores any other.
     */
    private static final int REQUERY_REVIEW = 5100;

    public interface OnActionListener {
        void onAttention(Topic item);

        void onReviewClick(Topic topic, Review review);

        void onReviewMoreClick(Topic topic);

        void onNiceListClick(List<Voice> list);
    }

    private OnActionListener onActionListener;

    /**
     * Maximum number of lines of topic content shown per row.
     */
    private static final int CONTENT_LINES = 7;


    /**
     * After this call no screens are launched, because each launch path requires fragment or
     * activity to be non-null; listener callbacks still fire.
     */
    public void release() {
        this.fragment = null;
        this.activity = null;
    }

    /**
     * The parameter shadows the userId field; every topic whose author matches the parameter gets
     * the flag.
     */
    public void updateAttention(int userId, boolean isSelected) {
        Iterator<Topic> iter = this.list.iterator();
        while (iter.hasNext()) {
            Topic item = iter.next();
            if (userId == item.userid) {
                item.attention = isSelected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The i-- after a removal re-checks the element shifted into slot i. For [A(u1), B(u1), C(u2)]
     * and user u1: A is removed at i=0, B moves to 0 and is removed, and C is kept.
     */
    public void deleteByUser(int userId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).userid == userId) {
                list.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given; setData is the path that substitutes an empty list for null.
     */
    public TopicListAdapter(Context context, List<Topic> list, int userId) {
        this.context = context;
        this.list = list;
        this.userId = userId;
        this.attentionModel = new AttentionModel();
        this.topicModel = new TopicModel();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setData(List<Topic> list) {
        this.list = list != null ? list : new ArrayList<Topic>();
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * A header row exists only when headView is set, and then only at position 0, since TYPE_HEAD
     * is 0; this matches the two types from getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == TYPE_HEAD) {
            return TYPE_HEAD;
        }
        return TYPE_TOPIC;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return headView == null ? list.size() : list.size() + 1;
    }

    /**
     * With a header, positions shift down by one, e.g. position 3 maps to list index 2, and
     * position 0 returns the header view itself.
     */
    @Override
    public Object getItem(int position) {
        if (headView != null) {
            if (position == 0) {
                return headView;
            }
            position-- ;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type=getItemViewType(position);
        if (type==TYPE_HEAD){
            // The header row always returns headView itself and ignores convertView.
            convertView = headView ;
        } else {
            final ContentViewHolder vh;
            // Each inflated row gets its own review adapter and review-click handler, while the
            // models, userId and topic listener are shared across rows; the per-row parts are
            // rebound to the current topic on every call.
            if (convertView == null) {
                vh = new ContentViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.lp_listitem_topic, null);

                vh.v_topic = (TopicView) convertView.findViewById(R.id.v_topic);
                vh.v_topic.setAttentionModel(attentionModel);
                vh.v_topic.setTopicModel(getTopicModel());
                vh.v_topic.setUserId(userId);
                vh.v_topic.setContentMaxLines(CONTENT_LINES);
                vh.v_topic.setOnActionListener(onTopicListener);

                vh.lv_review = (InScrollListView) convertView
                        .findViewById(R.id.lv_review);
                vh.reviewAdapter = new TopicReviewAdapter(context,
                        new ArrayList<Review>());
                vh.lv_review.setAdapter(vh.reviewAdapter);
                vh.onReviewListItemClick = new OnReviewListItemClick();
                vh.reviewAdapter.setOnActionListener(vh.onReviewListItemClick);

                vh.txt_more = (TextView) convertView.findViewById(R.id.txt_more);
                vh.txt_more.setOnClickListener(onReplyMoreClick);

                vh.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(vh);
            } else {
                vh = (ContentViewHolder) convertView.getTag();
            }

            Topic item = (Topic) getItem(position);

            vh.v_topic.setData(item);
            // The divider line is shown when the topic has any reviews or votes.
            vh.v_topic.setLine(item.reviewItems.size() > 0
                    || item.voteItems.size() > 0);
            // The review list shows at most getShowCount entries. The "more" link appears only
            // when there are more reviews than that, and its tag holds the adapter position,
            // including the header offset, for onReplyMoreClick.
            vh.reviewAdapter.setShowMaxCount(item.getShowCount());
            vh.reviewAdapter.setItems(item.reviewItems);
            vh.onReviewListItemClick.setTopic(item);

            if (item.reviewItems.size() > item.getShowCount()) {
                vh.txt_more.setVisibility(View.VISIBLE);
                vh.txt_more.setTag(position);
            } else {
                vh.txt_more.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * With RESULT_OK, the first topic whose keyid matches the returned one is updated. If its
     * attention flag differs, setAttention first spreads it to all topics by that user, then
     * copyValue overwrites the item. A result code of 90001 with data removes the returned topic
     * through onDelete, and other result codes are ignored.
     */
    public void onResultCall(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUERY_REVIEW) {
            if (resultCode != 90001) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Topic topic = (Topic) data.getSerializableExtra("topic");
                        Iterator<Topic> iter = this.list.iterator();
                        while (iter.hasNext()) {
                            Topic item = iter.next();
                            if (topic.keyid == item.keyid) {
                                if (topic.attention != item.attention) {
                                    setAttention(topic);
                                }
                                item.copyValue(topic);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else if (data != null) {
                onTopicListener.onDelete((Topic) data.getSerializableExtra("topic"));
            }
        }
    }

    /**
     * One instance per row; getView sets its topic on each bind so clicks act on the topic
     * currently shown.
     */
    class OnReviewListItemClick implements
            TopicReviewAdapter.OnActionListener {

        private Topic topic;

        public void setTopic(Topic topic) {
            this.topic = topic;
        }

        /**
         * Tapping one's own review opens the delete menu. Tapping another user's review opens the
         * add-review screen addressed to that review's author. The listener is told in both cases,
         * and a position past the topic's review count is ignored.
         */
        @Override
        public void onItemClick(int position) {
            if (position < topic.reviewItems.size()) {
                final Review item = topic.reviewItems.get(position);
                if (userId == item.userid) {
                    showMenu(item);
                } else {
                    if (fragment != null || activity != null) {
                        Intent intent = new Intent(context,
                                TopicReviewAddActivity.class);
                        intent.putExtra("topicId", topic.keyid);
                        intent.putExtra("toUserId", item.userid);
                        intent.putExtra("toUserName", item.userName);
                        if (fragment != null) {
                            fragment.startActivityForResult(intent,
                                    REQUERY_REVIEW);
                        } else {
                            activity.startActivityForResult(intent,
                                    REQUERY_REVIEW);
                        }
                    }
                }
                if (onActionListener != null) {
                    onActionListener.onReviewClick(topic, item);
                }
            }
        }
    }

    private View.OnClickListener onReplyMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position stored in getView, so getItem applies the header
            // offset.
            int position = (Integer) v.getTag();
            Topic item = (Topic) getItem(position);
            if (item != null) {
                if (fragment != null || activity != null) {
                    Intent intent = new Intent(context,
                            TopicReviewDetailActivity.class);
                    intent.putExtra("topic", item);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, REQUERY_REVIEW);
                    } else {
                        activity.startActivityForResult(intent, REQUERY_REVIEW);
                    }
                }
                if (onActionListener != null) {
                    onActionListener.onReviewMoreClick(item);
                }
            }
        }
    };

    /**
     * Shared by every TopicView in the list.
     */
    private TopicView.OnActionListener onTopicListener = new TopicView.OnActionListener() {
        @Override
        public void onAttention(Topic topic) {
            setAttention(topic);
            if (onActionListener != null) {
                onActionListener.onAttention(topic);
            }
        }

        @Override
        public void onDelete(Topic topic) {
            for (int i = 0; i < list.size(); i++) {
                if (topic.keyid == list.get(i).keyid) {
                    list.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onNice(Topic topic) {
            // Only redraws the rows; the topic is not changed here.
            notifyDataSetChanged();
        }

        @Override
        public void onDetail(Topic topic) {
            if (fragment != null || activity != null) {
                Intent intent = new Intent(context,
                        TopicReviewDetailActivity.class);
                intent.putExtra("topic", topic);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUERY_REVIEW);
                } else {
                    activity.startActivityForResult(intent, REQUERY_REVIEW);
                }
            }

            if (onActionListener != null) {
                onActionListener.onReviewMoreClick(topic);
            }
        }

        @Override
        public void onReview(Topic topic) {
            if (fragment != null || activity != null) {
                Intent intent = new Intent(context,
                        TopicReviewAddActivity.class);
                intent.putExtra("topicId", topic.keyid);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUERY_REVIEW);
                } else {
                    activity.startActivityForResult(intent, REQUERY_REVIEW);
                }
            }
            if (onActionListener != null) {
                onActionListener.onReviewClick(topic, null);
            }
        }
    };

    /**
     * Copies the flag to every topic whose userid matches, including the passed topic if it is in
     * the list.
     */
    private void setAttention(Topic item) {
        Iterator<Topic> iter = this.list.iterator();
        while (iter.hasNext()) {
            Topic topic = iter.next();
            if (topic.userid == item.userid) {
                topic.attention = item.attention;
            }
        }
        notifyDataSetChanged();
    }

    class ContentViewHolder {
        TopicView v_topic;
        InScrollListView lv_review;
        TopicReviewAdapter reviewAdapter;
        TextView txt_more;
        View v_line;
        OnReviewListItemClick onReviewListItemClick;
    }

    private AttentionModel attentionModel;

    public AttentionModel getAttentionModel() {
        return attentionModel;
    }

    public void setAttentionModel(AttentionModel attentionModel) {
        this.attentionModel = attentionModel;
    }

    private TopicModel topicModel;

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    private ProgressDialog pd;

    /**
     * One dialog is created lazily and reused. A null text falls back to a default message, and
     * touches outside the dialog do not dismiss it.
     */
    public void showProgress(String text) {
        if (pd == null) {
            pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCanceledOnTouchOutside(false);
        }

        String msg = text != null ? text : "加载中...";
        pd.setMessage(msg);
        pd.show();
    }

    public void dimessProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Builds a one-entry menu. The click handler matches the chosen entry's text against the same
     * literal to call deleteReview.
     */
    private void showMenu(final Review item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");

        List<String> list = new ArrayList<String>();
        list.add("删除");
        final String[] menus = list.toArray(new String[list.size()]);
        builder.setItems(menus, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String menu = menus[which];
                switch (menu) {
                    case "删除":
                        deleteReview(item);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The progress dialog is shown before the request, and TopicModel reports back through the
     * delegate methods below, each of which dismisses it.
     */
    private void deleteReview(Review item) {
        showProgress("请稍候...");
        topicModel.deleteReview(item.keyid, this);
    }

    @Override
    public void net4AddReviewSuccess(Topic topic) {
        dimessProgress();
    }

    /**
     * The topic returned by the server overwrites the fields of the first list topic with the same
     * keyid.
     */
    @Override
    public void net4DeleteReviewSuccess(Topic topic) {
        dimessProgress();
        Iterator<Topic> iter = this.list.iterator();
        while (iter.hasNext()) {
            Topic item = iter.next();
            if (item.keyid == topic.keyid) {
                item.copyValue(topic);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onMessageResponseFail(String tagName, String message,
                                      int errorCode) {
        dimessProgress();
        // A toast is shown, centred, only when the server message is non-empty.
        if (!StringUtils.isNullOrEmpty(message)) {
            ToastView toast = new ToastView(context, message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onMessageResponseSuccess(String tagName, JSONObject response) {
        dimessProgress();
    }

    private static final int TYPE_TOPIC = 1;
    /**
     * TYPE_HEAD is used both as the header's view type and as its position.
     */
    private static final int TYPE_HEAD = 0;
    private View headView;

    public View getHeadView() {
        return headView;
    }

    /**
     * Does not refresh the list, so the extra header row and the shifted positions appear at the
     * next notifyDataSetChanged.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
}

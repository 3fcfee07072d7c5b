/*
 * Shows a list of Review objects as single text rows of the form "sender: content" or "sender 回复
 * receiver: content". Each name in a row is a clickable span that opens that user's page. getView
 * recycles rows through a ViewHolder and hands each TextView to buildContent, which builds the
 * styled text once and stores it on the review with setTag so later binds reuse it. A click on a
 * row's text reports the row position to an optional OnActionListener. The visible row count can
 * be capped with setShowMaxCount, and every list-editing method calls notifyDataSetChanged so the
 * attached list view redraws.
 */
package com.quabetix.lightpulse.adapter.topic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.protocol.Review;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 动态CELL
 */
public class TopicReviewAdapter extends BaseAdapter {

    LayoutInflater inflater;

    private List<Review> items;
    private int resource;
    private Context context;
    /**
     * getCount applies a cap only when this is above zero, so negative values also show every
     * review.
     */
    private int showMaxCount = 0;//显示最多前多少条。0为全部
    private ForegroundColorSpan blueSpan;

    public Context getContext() {
        return context;
    }

    public TopicReviewAdapter(Context context, List<Review> list) {
        this(context, R.layout.lp_listitem_topic_review, list);
    }

    public TopicReviewAdapter(Context context, int resource, List<Review> items) {
        this.items = items;
        this.resource = resource;
        this.context = context;
        this.init();
    }

    private void init() {
        // Null is replaced by an empty list so getCount and the editing methods never see null; a
        // non-null list is kept by reference, so add, remove and clear change the caller's list
        // too.
        if (this.items == null) {
            this.items = new ArrayList<Review>();
        }
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        blueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.txt_blue2));
    }

    @Override
    public int getCount() {
        // Returns the smaller of the cap and the list size when a cap is set; e.g. with 12
        // reviews, cap 5 gives 5, cap 20 gives 12, and cap 0 gives 12.
        if (showMaxCount > 0) {
            int itemcount = items.size();
            if (showMaxCount > itemcount) {
                return itemcount;
            } else {
                return showMaxCount;
            }
        }

        return this.items.size();
    }

    @Override
    public Review getItem(int position) {
        // No bounds check here; a position at or past the list size throws
        // IndexOutOfBoundsException.
        return this.items.get(position);
    }

    public void addAll(List<Review> list) {
        // Null or empty input returns early, with no redraw.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void add(Review item) {
        if (item == null) {
            return;
        }
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public void remove(Review item) {
        if (item == null) {
            return;
        }
        // Removes only the first element equal to item; if none matches, the list is unchanged but
        // the view is still notified.
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void setItems(List<Review> items) {
        // The passed list is kept by reference rather than copied, and null becomes a fresh empty
        // list.
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<Review>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A row is inflated only when there is no view to recycle. The click listener is attached
        // once here, while the position is written to the TextView tag on every bind so recycled
        // rows report their current position.
        if (convertView == null) {
            convertView = inflater.inflate(resource, null, false);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView
                    .findViewById(R.id.txt_review);
            holder.v_item = convertView.findViewById(R.id.list_item);
            holder.tv_text.setOnClickListener(onItemClick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Review review = getItem(position);
        holder.position = position;
        buildContent(holder.tv_text, review, position);
        // Must stay in step with onItemClick, which casts this tag back to Integer.
        holder.tv_text.setTag(position);
        return convertView;
    }

    private void buildContent(TextView text, Review review, int position) {
        if (review == null) {
            text.setText("");
            return;
        }

        // buildContent stores its result through review.setTag at the end, and a non-null tag is
        // shown directly, so the spans are built once per review. The tag is cast to
        // SpannableStringBuilder, so it must hold only text built here.
        if (review.getTag() != null) {
            SpannableStringBuilder temp = (SpannableStringBuilder) review
                    .getTag();
            if (temp != null) {
                text.setText(temp);
                text.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
        }

        // The flags mark where each clickable name starts and ends. E.g. with userName "Ann" and
        // toUserName "Bob", flag is 3; " 回复 " adds four characters, so flag1 is 7 and flag2 is 10.
        // The colon and the content fall outside both spans.
        String str = "";
        str += review.userName;
        int flag = str.length();
        int flag1 = -1, flag2 = -1;
        // The reply part is built only when touserid is positive; otherwise flag1 stays -1 and
        // only the sender span is set.
        if (review.touserid > 0) {
            str += " 回复 ";
            flag1 = str.length();
            str += review.toUserName;
            flag2 = str.length();
        }
        str += ":";
        SpannableStringBuilder t = new SpannableStringBuilder(str);
        t.setSpan(new Clickable(review.keyid, review.userid), 0, flag,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (flag1 > -1) {
            t.setSpan(new Clickable(review.keyid, review.touserid), flag1,
                    flag2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Content is appended after the spans are set, and EXCLUSIVE_EXCLUSIVE spans do not grow
        // over the appended text.
        t.append(review.content);
        text.setText(t);
        review.setTag(t);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the position that getView stored in the TextView tag and forwards it when a listener
     * is set; with no listener the click is ignored.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (onActionListener != null) {
                onActionListener.onItemClick(position);
            }
        }
    };

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView tv_text;
        View v_item;
        int position;
    }

    /**
     * Span over a user name; a tap opens the page of the user id it was built with, through
     * LinkUtils.toUserPage.
     */
    class Clickable extends ClickableSpan {

        private int reviewId;
        private int userId;
        private int position;

        public Clickable(int reviewId, int userId) {
            this.reviewId = reviewId;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            LinkUtils.toUserPage(TopicReviewAdapter.this.getContext(), userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors the name txt_blue2 and turns off the default link underline.
            ds.setColor(getContext().getResources().getColor(
                    R.color.txt_blue2));
            ds.setUnderlineText(false);
        }
    }

    class DeleteClickable extends ClickableSpan {

        private int position;
        private Review item;

        public DeleteClickable(int position, Review item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.txt_blue));
            ds.setUnderlineText(false);
        }
    }

    public int getShowMaxCount() {
        return showMaxCount;
    }

    /**
     * 外部进行联网更新等操作后，需要调整为Max限制条数，在调用Adapter更新方法
     */
    public void setShowMaxCount(int showMaxCount) {
        // Redraws at once so getCount applies the new cap immediately.
        this.showMaxCount = showMaxCount;
        this.notifyDataSetChanged();
    }

    /**
     * Callback for taps on a row's text, given that row's adapter position.
     */
    public interface OnActionListener {
        public void onItemClick(int position);
    }

    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener actionListener) {
        this.onActionListener = actionListener;
    }

    public OnActionListener getOnActionListener() {
        return this.onActionListener;
    }

}

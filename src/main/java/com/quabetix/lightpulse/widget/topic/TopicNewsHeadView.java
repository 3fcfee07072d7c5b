/*
 * Builds the header of a topic attention screen: a head image, a notice image and text, a short
 * news list, and a button that opens NewsListActivity. setData fills these from an AttentionHead
 * and collapses the notice to 4 lines. A pre-draw listener then checks once whether the text was
 * cut short, which decides whether the expand/collapse toggle is shown. The isstate flag links
 * setData to that check.
 */
package com.quabetix.lightpulse.widget.topic;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.news.NewsListActivity;
import com.quabetix.lightpulse.adapter.news.NewsItemAdapter;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.NEWS;
import com.quabetix.lightpulse.widget.adapterView.AdapterViewBase;
import com.quabetix.lightpulse.widget.adapterView.InScrollListView;

public class TopicNewsHeadView extends RelativeLayout {
    private View selfView;
    private LayoutInflater mInflater;
    private WebImageView img_head;
    private WebImageView img_joke;
    private TextView txt_joke;
    private TextView txt_joke_more;
    private InScrollListView lv_news;
    private static final int MINLINE = 4;
    /**
     * Acts as the marker for the expanded state; the toggle compares getMaxLines against this
     * value.
     */
    private static final int MAXLINE = 100;
    private NewsItemAdapter newsItemAdapter;
    private AttentionHead attentionHead;
    private AttentionModel attentionModel;
    private View btn_news_more;

    public TopicNewsHeadView(Context context) {
        super(context);
        init();
    }

    public TopicNewsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TopicNewsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());

        selfView = LayoutInflater.from(getContext()).inflate(R.layout.lp_topic_attntion_head_, this);
        img_head = (WebImageView) selfView.findViewById(R.id.img_head);
        img_joke = (WebImageView) selfView.findViewById(R.id.img_joke);
        txt_joke_more = (TextView) selfView.findViewById(R.id.txt_joke_more);
        // This listener uses txt_joke, which is assigned a few lines later; that works because
        // clicks only happen after init has finished.
        txt_joke_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice counts as expanded only when maxLines equals MAXLINE. For example,
                // after setData sets 4, the first tap sets 100 and shows the collapse label, and
                // the next tap goes back to 4 with the expand label.
                if (txt_joke.getMaxLines() == MAXLINE) {
                    txt_joke.setMaxLines(4);
                    txt_joke_more.setText("展开 >");
                } else {
                    txt_joke.setMaxLines(MAXLINE);
                    txt_joke_more.setText("收起 <");

                }
            }
        });
        txt_joke = (TextView) selfView.findViewById(R.id.txt_joke);
        // Pre-draw runs before every frame, and the isstate gate limits the check to the first
        // frame after setData that has a layout.
        txt_joke.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isstate) {

                    Layout layout = txt_joke.getLayout();
                    // The layout is null before the first measure; isstate then stays true, so the
                    // next pre-draw tries again.
                    if (layout != null) {
                        isstate = false;
                        int lines = txt_joke.getLineCount();
                        // A nonzero ellipsis count on the last displayed line means the 4-line
                        // limit cut the text, so the toggle is needed.
                        int j = layout.getEllipsisCount(lines - 1);
                        if (j > 0) {
                            txt_joke_more.setVisibility(VISIBLE);
                        } else {
                            txt_joke_more.setVisibility(GONE);
                        }
                    }

                }


                // Returning true lets the frame draw.
                return true;
            }
        });
        lv_news = (InScrollListView) selfView.findViewById(R.id.lv_news);


        lv_news.setOnItemClickListener(new AdapterViewBase.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterViewBase parent, View view, int position, long id) {

                // Items are cast to NEWS, and a non-null item opens its detail page by keyid.
                NEWS news = (NEWS) parent.getItemAtPosition(position);
                if (news != null) {
                    LinkUtils.toNewDetail(TopicNewsHeadView.this.getContext(), news.keyid);
                }
            }
        });
        btn_news_more = selfView.findViewById(R.id.btn_news_more);
        btn_news_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewsListActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this is already true when init runs.
     */
    private boolean isstate = true;

    public void setData(AttentionHead attentionHead) {
        // Resetting the flag and the 4-line limit makes each new notice start collapsed and
        // re-checks whether the toggle is needed.
        isstate = true;
        txt_joke.setMaxLines(4);
        this.attentionHead = attentionHead;
        // One adapter is created on the first call; later calls only hand it the new news list.
        if (newsItemAdapter == null) {
            newsItemAdapter = new NewsItemAdapter(getContext(), attentionHead.news);
            lv_news.setAdapter(newsItemAdapter);
        } else {
            newsItemAdapter.setData(attentionHead.news);
        }
        img_head.setImageWithURL(getContext(), attentionHead.headIcon);
        img_joke.setImageWithURL(getContext(), attentionHead.noticeIcon);
        // Requires attentionHead and its notice to be non-null.
        txt_joke.setText(attentionHead.notice.content);
    }
}

/*
 * A composite view that shows one topic post: author avatar, name, time, follower, vote and review
 * counts, body text, a summary of who voted, and either one sized image or a photo grid. setData
 * binds a Topic to every child view, and the bound item is kept for the click handlers. Follow,
 * vote and delete clicks go to an attached AttentionModel or TopicModel when one is set; their
 * delegate callbacks then update the item, relabel or rebind, and tell the OnActionListener.
 * Without a model, the click goes straight to the listener. Call setUserId before setData, because
 * the viewer id decides the vote state and whether the delete or the follow button shows.
 */
package com.quabetix.lightpulse.widget.topic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.ToastView;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.activity.topic.VoteListActivity;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.model.topicModel.ITopicAddDelegate;
import com.quabetix.lightpulse.model.topicModel.ITopicVoteDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.Size;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;
import com.quabetix.lightpulse.protocol.Vote;

import java.util.List;

import org.json.JSONObject;

public class TopicView extends FrameLayout implements View.OnClickListener, IAttentionModeDelegate, ITopicVoteDelegate, ITopicAddDelegate {
    private View selfView;
    private LayoutInflater mInflater;
    private WebImageView img_user_icon;
    private TextView txt_username;
    private TextView txt_time;
    private TextView txt_fanc_count;
    private TextView btn_attention;
    private TextView txt_vote_count;
    private View v_nice;
    private View btn_nice;
    private TextView txt_review_count;
    private View v_review;
    private TextView txt_content;
    private PictureGridShowView pg_pics;
    private WebImageView img_pic_sign;
    private View v_line;
    private TextView txt_nice_list;
    private View btn_delete;
    private TextView txt_all;

    /**
     * Id of the viewing user, compared with item.userid and passed to the vote checks; it stays 0
     * until setUserId is called.
     */
    private int userId;
    /**
     * Optional; when null, a follow click goes to the OnActionListener instead of a network call.
     */
    private AttentionModel attentionModel;
    private TopicModel topicModel;

    /**
     * Largest side length in pixels for the single-image view, read from a dimension resource in
     * init.
     */
    private int signImgWidth;
    /**
     * Smallest ratio of short side to long side that setSize keeps when it shrinks an image;
     * 0.5625 is 9/16.
     */
    private float overScale = 0.5625f;

    /**
     * Built once in init and reused on every bind as the leading icon of the vote summary.
     */
    private ImageSpan nickListIcon;
    /**
     * 0 means the body text has no line limit and the truncation check never runs.
     */
    private int maxLines = 0;

    /**
     * Topic currently bound; the async image callback compares against it to drop results meant
     * for an earlier bind.
     */
    private Topic item;

    /**
     * Key under which the built vote summary string is cached on the Topic, so rebinding the same
     * item skips rebuilding it.
     */
    private static final int TAG_NICESTR = 457;

    /**
     * One-shot flag: setData sets it, and the pre-draw listener clears it after its first layout
     * check, so truncation is tested once per bind.
     */
    private boolean isstate = true;
    private ProgressDialog pd;

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated layout as a child of this FrameLayout.
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.view_topic, this);
        img_user_icon = (WebImageView) selfView.findViewById(R.id.img_user_icon);
        img_user_icon.setOnClickListener(this);
        txt_username = (TextView) selfView.findViewById(R.id.txt_username);
        txt_time = (TextView) selfView.findViewById(R.id.txt_time);
        txt_fanc_count = (TextView) selfView.findViewById(R.id.txt_fanc_count);
        btn_attention = (TextView) selfView.findViewById(R.id.btn_attention);
        btn_attention.setOnClickListener(this);
        txt_vote_count = (TextView) selfView.findViewById(R.id.txt_vote_count);
        v_nice = selfView.findViewById(R.id.v_nice);
        v_nice.setOnClickListener(this);
        btn_nice = selfView.findViewById(R.id.btn_nice);
        txt_review_count = (TextView) selfView.findViewById(R.id.txt_review_count);
        v_review = selfView.findViewById(R.id.v_review);
        v_review.setOnClickListener(this);
        txt_content = (TextView) selfView.findViewById(R.id.txt_content);
        pg_pics = (PictureGridShowView) selfView.findViewById(R.id.pg_pics);
        pg_pics.setNumColumns(3);
        img_pic_sign = (WebImageView) selfView.findViewById(R.id.img_pic_sign);
        img_pic_sign.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        img_pic_sign.setOnClickListener(this);
        v_line = selfView.findViewById(R.id.v_line);
        btn_delete = selfView.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        signImgWidth = getResources().getDimensionPixelOffset(R.dimen.topic_image_width);
        txt_nice_list = (TextView) selfView.findViewById(R.id.txt_nice_list);
        txt_nice_list.setOnClickListener(this);
        txt_all = (TextView) selfView.findViewById(R.id.txt_all);
        // Stays hidden until the pre-draw check finds that the body text was cut.
        txt_all.setVisibility(GONE);
        // Runs before every draw but only acts while isstate is set and a line limit exists;
        // returning true never blocks the draw.
        txt_content.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (isstate && maxLines > 0) {
                            Layout layout = txt_content.getLayout();
                            // The layout is null before the first measure; isstate stays set in
                            // that case, so a later pre-draw tries again.
                            if (null != layout) {
                                isstate = false;
                                // Looks only at the last displayed line: if it reports ellipsized
                                // characters, the text was cut and the show-all link appears.
                                if (layout.getEllipsisCount(txt_content.getLineCount() - 1) > 0) {
                                    txt_all.setVisibility(View.VISIBLE);
                                } else {
                                    txt_all.setVisibility(View.GONE);
                                }
                            }
                        }
                        return true;
                    }
                });

        txt_all.setOnClickListener(this);

        // Pads the icon 5 px on each side and bounds it to a square the size of the text, so it
        // fits one line of text.
        InsetDrawable insetDrawable = new InsetDrawable(getResources().getDrawable(R.drawable.lp_icon_nice3), 5, 5, 5, 5);
        insetDrawable.setBounds(0, 0, (int) txt_content.getTextSize(), (int) txt_content.getTextSize());
        nickListIcon = new ImageSpan(insetDrawable);
        // Applies the initial limit; with maxLines still 0 this sets no limit.
        setContentShow();
    }

    /**
     * Rebinds every child view from item, so the same view can be reused for another topic; the
     * vote callbacks also call it after changing item.
     */
    public void setData(final Topic item) {
        // Re-arms the one-shot truncation check for the new text.
        isstate = true;
        this.item = item;
        //头像
        img_user_icon.setImageWithURL(getContext(), item.authorIcon);
        //昵称
        txt_username.setText(item.author);
        //时间
        txt_time.setText(DateUtil.getTextTime(item.sendtime));
        //关注数量
        txt_fanc_count.setText(String.valueOf(item.fans));
        //赞的数量
        txt_vote_count.setText(String.valueOf(item.votes));
        //是否赞过
        btn_nice.setSelected(item.checkVoteed(userId));
        //设置评论数
        txt_review_count.setText(String.valueOf(item.reviews));
        //设置正文
        if (StringUtils.isNullOrEmpty(item.content)) {
            txt_content.setVisibility(GONE);
        } else {
            txt_content.setVisibility(VISIBLE);
            txt_content.setText(item.content);
        }
        // The author of the topic gets the delete button; everyone else gets the follow button
        // with its current label.
        if (userId == item.userid) {
            btn_delete.setVisibility(View.VISIBLE);
            btn_attention.setVisibility(GONE);
        } else {
            btn_delete.setVisibility(View.GONE);
            btn_attention.setVisibility(VISIBLE);
            setAttention();
        }
        //赞列表
        if (null == item.voteItems || item.voteItems.size() == 0) {
            txt_nice_list.setVisibility(View.GONE);
        } else {
            txt_nice_list.setVisibility(View.VISIBLE);
            String milkDesc = null;
            // A summary cached on this Topic by an earlier bind is reused as is.
            if (item.getTag(TAG_NICESTR) != null) {
                milkDesc = (String) item.getTag(TAG_NICESTR);
            }
            if (milkDesc == null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Over ten voters: the first ten names, then a suffix with item.votes, not the
                // list size; e.g. 12 voters with votes 30 gives ten names followed by the count
                // 30.
                if (item.voteItems.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        stringBuilder.append(item.voteItems.get(i).username);
                        stringBuilder.append(",");
                    }
                    // Removes the comma after the tenth name.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.append(" 等").append(item.votes).append("人觉得很赞");
                    milkDesc = stringBuilder.toString();
                } else {
                    for (Vote vote : item.voteItems) {
                        stringBuilder.append(vote.username);
                        stringBuilder.append(",");
                    }
                    // Joins every voter name and removes the trailing comma; the length check
                    // keeps deleteCharAt off an empty builder.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    milkDesc = stringBuilder.toString();
                }
                item.setTag(TAG_NICESTR, milkDesc);
            }

            // Two leading spaces: the span covers the first one and puts the icon there, and the
            // second one separates the icon from the names.
            SpannableString ss = new SpannableString("  " + milkDesc);
            ss.setSpan(nickListIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_nice_list.setText(ss);
        }
        //设置媒体内容 图片
        if (item.getPhotos() != null && !item.getPhotos().isEmpty()) {
            // One photo uses the sized single-image view; two or more go to the three-column grid.
            if (item.getPhotos().size() == 1) {
                img_pic_sign.setVisibility(VISIBLE);
                pg_pics.setVisibility(GONE);
                final IPicture image = (IPicture) item.getPhotos().get(0);
                Size size = image.getSize();
                // Without a known size, the view starts as a square of signImgWidth and Glide
                // loads the image to get its real size.
                if (size == null || size.width <= 0) {
                    img_pic_sign.getLayoutParams().width = signImgWidth;
                    img_pic_sign.getLayoutParams().height = signImgWidth;
                    Glide.with(this).load(image.getSmallPicutreUrl()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The view may have been rebound to another topic before the load
                            // finished; a result for the old item is ignored.
                            if (TopicView.this.item != item) {
                                return;
                            }
                            // With no Size object there is nothing to record, so the drawable is
                            // shown at the square placeholder size.
                            if (size == null) {
                                img_pic_sign.setImageDrawable(resource);
                                return;
                            }
                            // Writes the intrinsic size into the Size object, then setSize scales
                            // it down to fit before the view is resized.
                            size.width = resource.getIntrinsicWidth();
                            size.height = resource.getIntrinsicHeight();
                            setSize(size);
                            img_pic_sign.getLayoutParams().width = size.width;
                            img_pic_sign.getLayoutParams().height = size.height;
                            img_pic_sign.setImageDrawable(resource);
                        }
                    });
                } else {
                    // Known size: setSize scales the Size object in place and the view takes the
                    // result before the URL loads.
                    setSize(size);
                    img_pic_sign.getLayoutParams().width = size.width;
                    img_pic_sign.getLayoutParams().height = size.height;
                    img_pic_sign.setImageWithURL(getContext(), image.getSmallPicutreUrl());
                }
            } else {
                img_pic_sign.setVisibility(GONE);
                pg_pics.setVisibility(VISIBLE);
                pg_pics.setList(item.getPhotos());
            }
        } else {
            pg_pics.setVisibility(GONE);
            img_pic_sign.setVisibility(GONE);
        }
    }

    /**
     * Changes size in place only when a side exceeds signImgWidth: the long side becomes
     * signImgWidth and the short side keeps the aspect ratio, but is never less than overScale
     * times the long side. With signImgWidth 600, 1200x300 has s 0.25 < 0.5625 and becomes
     * 600x337, while 1200x900 has s 0.75 and becomes 600x450. Equal sides take the second branch
     * with s 1, so the image becomes a square of signImgWidth. Smaller images are left as they
     * are.
     */
    private void setSize(Size size) {
        if (size.width > signImgWidth || size.height > signImgWidth) {
            if (size.width > size.height) {
                float s = ((float) size.height / (float) size.width);
                if (s < overScale) {
                    size.width = signImgWidth;
                    size.height = (int) (overScale * size.width);
                } else {
                    size.height = (int) (s * signImgWidth);
                    size.width = signImgWidth;
                }
            } else {
                float s = ((float) size.width / (float) size.height);
                if (s < overScale) {
                    size.height = signImgWidth;
                    size.width = (int) (overScale * size.height);
                } else {
                    size.width = (int) (s * signImgWidth);
                    size.height = signImgWidth;
                }
            }
        }
    }

    private void setContentShow() {
        if (maxLines > 0) {
            txt_content.setMaxLines(maxLines);
        } else {
            // Integer.MAX_VALUE removes any earlier limit, so a reused view shows the full text.
            txt_content.setMaxLines(Integer.MAX_VALUE);
        }
    }

    public void setLine(boolean lineShow) {
        v_line.setVisibility(lineShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteTopic();
                break;
            case R.id.img_user_icon:
                LinkUtils.toUserPage(getContext(), item.userid);
                break;
            case R.id.btn_attention:
                // With a model, the click sends the follow or unfollow request based on
                // item.attention, and the success callbacks update the UI. Without a model, the
                // listener handles it.
                if (attentionModel != null) {
                    if (item.attention) {
                        attentionModel.deleteAttention(userId, item.userid, this);
                    } else {
                        attentionModel.addAttention(userId, item.userid, this);
                    }
                } else {
                    if (onActionListener != null) {
                        onActionListener.onAttention(item);
                    }
                }

                break;
            case R.id.v_nice:
                // The vote toggles by the current user's vote state; the listener's onNice fires
                // right away, before any network result.
                if (topicModel != null) {
                    if (item.checkVoteed(userId)) {
                        topicModel.deleteVote(item.getVoteId(userId), this);
                    } else {
                        topicModel.addVote(userId, item.keyid, this);
                    }
                }
                if (onActionListener != null) {
                    onActionListener.onNice(item);
                }
                break;
            case R.id.v_review:
                if (onActionListener != null) {
                    onActionListener.onReview(item);
                }
                break;
            case R.id.txt_all:
                if (onActionListener != null) {
                    onActionListener.onDetail(item);
                }
                break;
            case R.id.img_pic_sign:
                // Opens the image viewer over the whole photo list, starting at the first photo.
                if (item.getPhotos().size() > 0) {
                    LinkUtils.toBigImagWatch(getContext(), item.getPhotos(), 0);
                }
                break;
            case R.id.txt_nice_list:
                // Opens the voter list screen with the bound topic as the "topic" extra.
                Intent it = new Intent(getContext(), VoteListActivity.class);
                it.putExtra("topic", item);
                getContext().startActivity(it);
                break;
        }
    }

    /**
     * With a TopicModel, deletion waits for the user to confirm and for a network success, which
     * reaches the listener through net4TopicDeleteSuccess. Without one, the listener's onDelete
     * runs at once.
     */
    private void deleteTopic() {
        if (topicModel != null) {
            new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确定要删除话题？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    topicModel.deleteTopic(item.keyid, TopicView.this);
                }
            }).setNegativeButton("取消", null).show();
        } else if (onActionListener != null) {
            onActionListener.onDelete(item);
        }

    }

    /**
     * The button label and selected state both follow item.attention, so the two stay in step
     * after every bind and follow callback.
     */
    private void setAttention() {
        if (item.attention) {
            btn_attention.setText("取消关注");
        } else {
            btn_attention.setText("+ 关注");
        }
        btn_attention.setSelected(item.attention);
    }

    private void setNice() {
        if (item.checkVoteed(userId)) {
            btn_nice.setSelected(true);
        } else {
            btn_nice.setSelected(false);
        }
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Callbacks for the host: some stand in for a missing model, others report a model's network
     * success.
     */
    public interface OnActionListener {
        public void onAttention(Topic item);

        public void onNice(Topic item);

        public void onReview(Topic item);

        public void onDetail(Topic item);

        public void onDelete(Topic item);
    }

    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public AttentionModel getAttentionModel() {
        return attentionModel;
    }

    public void setAttentionModel(AttentionModel attentionModel) {
        this.attentionModel = attentionModel;
    }

    /**
     * Sets the follow flag locally, relabels the button and tells the listener; nothing is
     * rebound.
     */
    @Override
    public void net4AddAttentionSuccess(TopicAttention model) {
        item.attention = true;
        setAttention();
        if (onActionListener != null) {
            onActionListener.onAttention(item);
        }

    }

    @Override
    public void net4DeleteAttentionSuccess(STATUS model) {
        item.attention = false;
        setAttention();
        if (onActionListener != null) {
            onActionListener.onAttention(item);
        }
    }

    /**
     * Merges the topic returned by the server into the bound item, then rebinds the whole view so
     * the counts and vote state refresh.
     */
    @Override
    public void net4AddVoteSuccess(Topic vote) {
        item.copyValue(vote);
        setData(item);
    }

    @Override
    public void net4DeleteVoteSuccess(STATUS status) {
        // Removes the current user's vote from the item locally, then rebinds to refresh the count
        // and button state.
        item.deleteVote(userId);
        setData(item);
    }

    @Override
    public void net4UserListSuccess(List<USERX> modelList) {

    }

    @Override
    public void net4TopicADDSuccess(Topic model) {

    }

    /**
     * Only the listener is told; removing the view or item is left to the host.
     */
    @Override
    public void net4TopicDeleteSuccess(STATUS status) {
        if (onActionListener != null) {
            onActionListener.onDelete(item);
        }
    }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject content) {

    }

    /**
     * Closes any open progress dialog, then shows the error code text as a centered toast when it
     * is not empty.
     */
    @Override
    public void onMessageResponseFail(String method, String errCode, int tag) {
        dimessProgress();
        if (!StringUtils.isNullOrEmpty(errCode)) {
            ToastView toast = new ToastView(getContext(), errCode);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public int getContentMaxLines() {
        return maxLines;
    }

    /**
     * Applies the new limit right away; 0 or a negative value means no limit.
     */
    public void setContentMaxLines(int maxLines) {
        this.maxLines = maxLines;
        setContentShow();
    }

    /**
     * Creates the dialog once and reuses it; a null text falls back to a default loading label.
     */
    public void showProgress(String text) {
        if (pd == null) {
            pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCanceledOnTouchOutside(false);
        }
        String showText = text;
        if (showText == null) {
            showText = "加载中...";
        }
        pd.setMessage(showText);
        pd.show();
    }

    /**
     * Does nothing when showProgress has never run.
     */
    public void dimessProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }
}

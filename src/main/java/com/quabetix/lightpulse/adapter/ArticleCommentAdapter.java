/*
 * Adapter for article comments. getView picks a display name, builds the row with the static
 * commentRow helper, and sends a tap on the row to the optional listener with the commenter's id.
 * commentRow inflates a new row or recycles one through its ViewHolder tag, then fills avatar,
 * name, content and month-day time. It hides the divider on the last row.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;

import java.util.List;

/**
 * 文章评论区，点击评论进入评论人主页
 */
public class ArticleCommentAdapter extends MyBaseAdapter<ARTICLE_COMMENT> {
    /**
     * May stay null; taps are then ignored.
     */
    private OnAvatarClickListener listener;

    public interface OnAvatarClickListener {
        void onAvatarClick(int user_id);
    }

    public ArticleCommentAdapter(Context context, List<ARTICLE_COMMENT> l) {
        super(context);
        // The list is kept by reference, so changes the caller makes to it show after a refresh.
        datas = l;
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ARTICLE_COMMENT item = datas.get(position);
        String name;
        // The current user sees their own name in full; other names are masked.
        if (LoginManagerUtil.getInstance().getUser().getUser_id() == item.user_id) {
            name = item.user_name;
        } else if (item.user_name != null && !item.user_name.equals("")) {
            // Keeps only the first character, so "Zhang" becomes "Z**".
            name = item.user_name.substring(0, 1) + "**";
        } else {
            // A null or empty name shows "***".
            name = "***";
        }
        // last is true only for the final row, for example position 4 of 5.
        view = commentRow(mContext, view, position == datas.size() - 1, item.user_avatar, name,
                item.article_comment_content, item.article_comment_time);
        // A new listener is set on every bind so a recycled row reports its current comment's
        // user, not an old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(item.user_id);
                }
            }
        });
        return view;
    }

    /**
     * 一行评论：头像、名字、内容、时间，最后一行不显示分隔线（DynamicCommentAdapter 共用）
     */
    static View commentRow(Context context, View view, boolean last, String avatar, String name, String content, String time) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lp_listitem_shop_comment, null);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            // The default avatar option is set once, when the row is first created.
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind because a recycled row may have been the last row before.
        holder.line.setVisibility(last ? View.GONE : View.VISIBLE);
        holder.img_avatar.setImageWithURL(context, avatar);
        holder.txt_name.setText(name);
        holder.txt_content.setText(content);
        holder.txt_time.setText(DateUtil.getMonthDayString(time));
        return view;
    }

    static class ViewHolder {
        CircleImageView img_avatar;
        TextView txt_content, txt_name, txt_time;
        View line;
    }
}

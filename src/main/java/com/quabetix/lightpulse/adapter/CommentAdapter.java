/*
 * Renders COMMENT entries from the MyBaseAdapter item store as review rows. Each row shows a
 * masked reviewer name, the time in yyyy-MM-dd HH:mm form, the comment text and a star rating.
 * Avatar taps are forwarded to OnAvatarClick with the buyer's user id, but only while
 * setMyShop(true) is in effect. The check is made at tap time, so it tracks later changes to that
 * flag.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.COMMENT;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentAdapter extends MyBaseAdapter<COMMENT> {
    OnAvatarClick onAvatarClick;
    private boolean isMyShop;

    public void setOnAvatarClick(OnAvatarClick onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }

    public void setMyShop(boolean myShop) {
        isMyShop = myShop;
    }

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * One formatter is reused for every row; it formats in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.pro_item_group_comment, null);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final COMMENT item = getItem(i);
        holder.img_avatar.setImageWithURL(mContext, item.getUser_avatar());
        // Other users' names are masked to the first character plus "**", so "Moon" shows as
        // "M**"; null or empty names show "***".
        if (item.getUser_name() != null && !item.getUser_name().equals("")) {
            holder.txt_name.setText(item.getUser_name().substring(0, 1) + "**");
        } else {
            holder.txt_name.setText("***");
        }

        // comment_time is in seconds and Date expects milliseconds; the 1000L makes the product
        // long, so 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing int.
        holder.txt_time.setText(dateFormat.format(new Date(item.getComment_time() * 1000L)));
        holder.txt_comment.setText(item.getComment_content());
        holder.ratingBar.setRating(item.getComment_star());
        // The click listener is installed on every bind. It only calls back when isMyShop is true,
        // and then the callback must be set.
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyShop) {
                    onAvatarClick.onAvatarClick(item.getBuy_user_id());
                }
            }
        });
        return view;
    }


    class ViewHolder {
        CircleImageView img_avatar;
        TextView txt_name, txt_time, txt_comment;
        RatingBar ratingBar;
    }

    public interface OnAvatarClick {
        void onAvatarClick(int user_id);
    }

}

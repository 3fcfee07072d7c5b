package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

import java.util.ArrayList;

/**
 * 店铺评价列表，点击头像交给调用方（买家ID）
 */
public class ShopCommentAdapter extends MyBaseAdapter<SHOP_COMMENT> {
    private OnAvatarClickListener listener;

    public interface OnAvatarClickListener {
        void onAvatarClick(int id);
    }

    public ShopCommentAdapter(Context context) {
        super(context);
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<SHOP_COMMENT> list) {
        addDatas(list, true);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.pro_item_group_comment, null);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SHOP_COMMENT item = getItem(i);
        holder.img_avatar.setImageWithURL(mContext, item.user_avatar);
        if (item.user_name != null && !item.user_name.equals("")) {
            holder.txt_name.setText(item.user_name.substring(0, 1) + "**");
        } else {
            holder.txt_name.setText("***");
        }
        holder.txt_time.setText(DateUtil.getFullTimeString2(item.comment_time));
        holder.txt_comment.setText(item.comment_content);
        holder.ratingBar.setRating(item.comment_star);
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(item.buy_user_id);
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
}

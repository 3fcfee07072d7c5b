package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class ArticleCommentAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private List<ARTICLE_COMMENT> list;
    private OnAvatarClickListener listener;

    public interface OnAvatarClickListener {
        void onAvatarClick(int user_id);
    }

    public ArticleCommentAdapter(Context context, List<ARTICLE_COMMENT> l) {
        this.context = context;
        this.list = l;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lp_listitem_shop_comment, null);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.line.setVisibility(list.size() - 1 == position ? View.GONE : View.VISIBLE);
        final ARTICLE_COMMENT item = list.get(position);
        holder.img_avatar.setImageWithURL(context, item.user_avatar);
        if (LoginManagerUtil.getInstance().getUser().getUser_id() == item.user_id) {
            holder.txt_name.setText(item.user_name);
        } else if (item.user_name != null && !item.user_name.equals("")) {
            holder.txt_name.setText(item.user_name.substring(0, 1) + "**");
        } else {
            holder.txt_name.setText("***");
        }
        holder.txt_content.setText(item.article_comment_content);
        holder.txt_time.setText(DateUtil.getMonthDayString(item.article_comment_time));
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

    class ViewHolder {
        CircleImageView img_avatar;
        TextView txt_content, txt_name, txt_time;
        View line;
    }
}

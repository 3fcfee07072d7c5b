/*
 * Lists column comments with avatar, name, text and a month-day date, hiding the divider under the
 * last row. The logged-in user is read once at construction. That user's own comments show the
 * full name; other names are cut to their first character plus "**", or "***" when empty. Tapping
 * a row reports the commenter's user_id to the OnAvatarClick callback, which has to be set before
 * any row is tapped.
 */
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
import com.quabetix.lightpulse.protocol.COLUMN_COMMENT;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

/**
 * Description:评论区
 */
public class ColumnCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<COLUMN_COMMENT> list;
    private USER currentUser;
    private OnAvatarClick onAvatarClick;

    public ColumnCommentAdapter(Context context, ArrayList<COLUMN_COMMENT> l) {
        this.context = context;
        this.list = l;
        inflater = LayoutInflater.from(context);
        // The user is cached here, so a login change after construction is not reflected until a
        // new adapter is created.
        currentUser=LoginManagerUtil.getInstance().getUser();
    }

    public void setOnAvatarClick(OnAvatarClick onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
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
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lp_listitem_shop_comment, null);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            // The default avatar placeholder is set once per inflated row; recycled rows keep it.
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.line=view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the last row hides its divider. Example: with 3 comments, position 2 hides it. The
        // else branch is needed because a recycled view may have been the last row earlier and
        // would otherwise stay hidden.
        if(list.size()-1==position){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
        final COLUMN_COMMENT item=list.get(position);
        holder.img_avatar.setImageWithURL(context, item.user_avatar);
        // A match with the current user's id shows the full name; any other id goes through the
        // masking below.
        if(currentUser.getUser_id()== item.user_id){
            holder.txt_name.setText(item.user_name);
        }else{
            if(item.user_name!=null&&!item.user_name.equals("")){
                // Keeps only the first character, so "Moon" becomes "M**"; null and empty names
                // both fall to "***".
                holder.txt_name.setText(item.user_name.substring(0,1) + "**");
            }else{
                holder.txt_name.setText("***");
            }
        }
        holder.txt_content.setText( item.column_comment_content);
        holder.txt_time.setText(DateUtil.getMonthDayString(item.column_comment_time));
        // The listener is attached to the whole row, so a tap anywhere in it fires the callback
        // with that row's user_id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAvatarClick.onAvatarClick(item.user_id);
            }
        });
        return view;
    }

    class ViewHolder {
        CircleImageView img_avatar;
        TextView txt_content;
        TextView txt_name, txt_time;
        View line;
    }

    public interface OnAvatarClick{
        void onAvatarClick(int user_id);
    }
}

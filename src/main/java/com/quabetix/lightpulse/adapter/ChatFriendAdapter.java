/*
 * Binds CHAT_USER contacts into rows, each headed by the upper-cased initial of the user's filter
 * string. A header shows only where the initial differs from the row above, so the list must be
 * ordered by initial for each letter to appear once. getView hides the check mark and the add
 * button, then calls bindItem, the hook that subclasses override to show them.
 * getPositionForSection maps an index letter to the first row with that initial.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.CHAT_USER;

import java.util.ArrayList;

/**
 * 联系人列表（按拼音首字母分组，配合 SideBar 定位）
 * 子类：AddFriendAdapter、SelectFriendAdapter、SearchFriendAdapter、AttentionAdapter
 */
public class ChatFriendAdapter extends MyBaseAdapter<CHAT_USER> {
    /**
     * Subclasses such as AttentionAdapter set this to false to hide every letter header.
     */
    protected boolean showLetter = true;
    protected int type;// 1 黑名单

    public ChatFriendAdapter(Context context, ArrayList<CHAT_USER> l) {
        super(context);
        datas = l;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_chat_user, null);
            holder.txt_letter = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            holder.btn_add = (TextView) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CHAT_USER user = datas.get(position);
        String letter = getLetter(position);
        holder.txt_letter.setText(letter);
        // Example: filters "Bob", "bill" and "Cat" give B, B and C, so the header shows on rows 0
        // and 2 only.
        holder.txt_letter.setVisibility(showLetter && (position == 0 || !letter.equals(getLetter(position - 1)))
                ? View.VISIBLE : View.GONE);
        holder.img_avatar.setImageWithURL(mContext, user.user_avatar);
        holder.txt_name.setText(user.user_name);
        // Both views are reset before bindItem on every bind, because a recycled row may still
        // carry visibility that a subclass set for another user.
        holder.img_check.setVisibility(View.GONE);
        holder.btn_add.setVisibility(View.GONE);
        bindItem(holder, position, user);
        return convertView;
    }

    /**
     * 子类在此显示勾选框或按钮
     */
    protected void bindItem(ViewHolder holder, int position, CHAT_USER user) {
    }

    private String getLetter(int position) {
        String filter = datas.get(position).filter;
        // A null or empty filter maps to "#", so all users without one share a single header.
        return TextUtils.isEmpty(filter) ? "#" : filter.substring(0, 1).toUpperCase();
    }

    /**
     * A linear scan that returns the first row whose initial equals the section character, for
     * example 'C' gives 2 in the example above. It returns -1 when no row matches, and the caller
     * must handle that.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getLetter(i).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    protected static class ViewHolder {
        TextView txt_letter, txt_name, btn_add;
        CircleImageView img_avatar;
        ImageView img_check;
    }
}

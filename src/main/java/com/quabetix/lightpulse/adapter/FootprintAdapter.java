/*
 * Binds CHAT_USER visitors into the swipe-to-delete row built by BrowseAdapter.swipeRow, showing
 * avatar, name and visit time. A tap on the row body and a tap on delete both go to the single
 * delete callback, which tells them apart by its type argument.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.CHAT_USER;

/**
 * 足迹抓客 / 一键锁粉：访客列表，每行可删除
 */
public class FootprintAdapter extends MyBaseAdapter<CHAT_USER> {
    private selectItemListener listener;

    public interface selectItemListener {
        /**
         * @param type -1 点击整行（进入用户主页），0 删除该记录
         */
        void delete(int position, int type);
    }

    /**
     * No list is given here; rows read their items through getItem.
     */
    public FootprintAdapter(Context context, XListView listView) {
        super(context);
    }

    public void setListener(selectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = BrowseAdapter.swipeRow(mInflater, convertView, parent, R.mipmap.img_user_default_avatar);
        BrowseAdapter.ViewHolder holder = (BrowseAdapter.ViewHolder) convertView.getTag();
        CHAT_USER user = getItem(position);
        holder.img_avatar.setImageWithURL(mContext, user.user_avatar);
        holder.txt_name.setText(user.user_name);
        holder.txt_time.setText(DateUtil.getFullTimeString2(user.preview_time));
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the callback gets the index
                // the row had when it was last drawn. After an item is removed, the list must be
                // redrawn so that later taps match.
                listener.delete(position, -1);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(position, 0);
            }
        });
        return convertView;
    }
}

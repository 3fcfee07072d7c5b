/*
 * Reuses ChatFriendAdapter's rows without letter headers and shows a check image on every row,
 * drawn as selected when the user's is_friend equals 2.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.CHAT_USER;

import java.util.ArrayList;

/**
 * 多选联系人（加入黑名单）：is_friend == 2 为选中，由调用方切换
 */
public class AddFriendAdapter extends ChatFriendAdapter {

    public AddFriendAdapter(Context context, ArrayList<CHAT_USER> l) {
        super(context, l);
        // Set after super so it replaces the parent's value for this list.
        showLetter = false;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, CHAT_USER user) {
        holder.img_check.setVisibility(View.VISIBLE);
        holder.img_check.setImageResource(isChecked(position, user) ? R.mipmap.op_img_select_pay : R.mipmap.op_img_unselect_pay);
    }

    /**
     * Protected so a subclass can change the selection rule while bindItem stays the same.
     */
    protected boolean isChecked(int position, CHAT_USER user) {
        return user.is_friend == 2;
    }
}

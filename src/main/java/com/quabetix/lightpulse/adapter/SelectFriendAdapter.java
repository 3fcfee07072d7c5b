/*
 * Single-choice contact list: one stored index decides which row the parent shows as checked.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import com.quabetix.lightpulse.protocol.CHAT_USER;

import java.util.ArrayList;

/**
 * 单选联系人（发送订单给联系人）
 */
public class SelectFriendAdapter extends AddFriendAdapter {
    /**
     * -1 means nothing is selected.
     */
    private int selection = -1;

    public SelectFriendAdapter(Context context, ArrayList<CHAT_USER> l) {
        super(context, l);
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    protected boolean isChecked(int position, CHAT_USER user) {
        // Compares positions, not users, so reordering the data moves the check to whichever row
        // now sits at that index.
        return position == selection;
    }
}

/*
 * Friend search results reuse the chat friend rows without the letter index. The bindItem hook
 * shows an add button on each row, and a tap passes that row's user to a listener.
 */
package com.quabetix.lightpulse.adapter;

import android.app.Activity;
import android.view.View;

import com.quabetix.lightpulse.protocol.CHAT_USER;

import java.util.ArrayList;

/**
 * 好友搜索结果，每行一个“添加”按钮
 */
public class SearchFriendAdapter extends ChatFriendAdapter {
    private OnAdapterListener listener;

    public interface OnAdapterListener {
        void click(CHAT_USER u);
    }

    public SearchFriendAdapter(Activity activity, ArrayList<CHAT_USER> l) {
        super(activity, l);
        // Set after the parent constructor so it replaces the parent's value.
        showLetter = false;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, final CHAT_USER user) {
        holder.btn_add.setVisibility(View.VISIBLE);
        // The user is captured on each bind, so a recycled row reports the user it now shows; with
        // no listener set, a tap does nothing.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(user);
                }
            }
        });
    }
}

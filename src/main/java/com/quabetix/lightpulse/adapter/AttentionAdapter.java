/*
 * Reuses ChatFriendAdapter's contact row for a flat list of users, with the letter headers
 * switched off so no grouping appears.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import com.quabetix.lightpulse.protocol.CHAT_USER;

import java.util.ArrayList;

/**
 * 关注我的 / 雷达扫到的用户列表（头像 + 昵称，点击由调用方处理）
 */
public class AttentionAdapter extends ChatFriendAdapter {

    public AttentionAdapter(Context context, ArrayList<CHAT_USER> l) {
        super(context, l);
        showLetter = false;
    }
}

/*
 * Reuses ChooseAdapter with a fixed two-label list, so click indexes follow the order of that
 * list.
 */
package com.quabetix.lightpulse.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 聊天“+”弹窗菜单：0 添加好友，1 黑名单
 */
public class ChatPopAdapter extends ChooseAdapter {

    public ChatPopAdapter(Activity activity) {
        super(activity, new ArrayList<String>(Arrays.asList("添加好友", "黑名单")));
    }
}

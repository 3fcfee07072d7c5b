/*
 * Profile menu grid that reuses its parent's item rendering and only adds a setter for the
 * inherited msgPosition, which also redraws.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import com.quabetix.lightpulse.protocol.PROFILE_ITEM;

import java.util.ArrayList;

/**
 * 个人中心菜单网格：同 HomeClassifyAdapter，用 setMsgPosition 标出“关注我的”的红点
 */
public class ProfileItemAdapter extends HomeClassifyAdapter {

    public ProfileItemAdapter(Context context, ArrayList<PROFILE_ITEM> l) {
        super(context, l);
    }

    public void setMsgPosition(int msgPosition) {
        this.msgPosition = msgPosition;
        // Redraw so the new marker position shows at once.
        notifyDataSetChanged();
    }
}

package com.quabetix.lightpulse.broadcastEvent;

/**
 * Function: 关注 / 取消关注用户后广播
 */

public class EventAttentionChange {

    private int userId;
    private boolean attention;

    public EventAttentionChange(int userId, boolean attention) {
        this.userId = userId;
        this.attention = attention;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAttention() {
        return attention;
    }
}

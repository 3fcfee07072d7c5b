package com.quabetix.lightpulse.broadcastEvent;

/**
 * 聊天界面消息更新广播
 */

public class EventNotifyChat {
}

package com.quabetix.lightpulse.broadcastEvent;

/**
 * 刷新通知界面
 */

public class EventNotifyUser {
}

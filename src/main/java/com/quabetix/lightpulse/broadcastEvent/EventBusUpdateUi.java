package com.quabetix.lightpulse.broadcastEvent;

/**
 * Function:eventbus广播更新界面
 */

public class EventBusUpdateUi {
}

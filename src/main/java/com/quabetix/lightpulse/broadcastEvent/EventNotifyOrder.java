/*
 * Order notification event; close starts false, so a plain instance does not ask for the screen to
 * close.
 */
package com.quabetix.lightpulse.broadcastEvent;

public class EventNotifyOrder {
    //true,关闭orderlist界面
    public boolean close = false;
}

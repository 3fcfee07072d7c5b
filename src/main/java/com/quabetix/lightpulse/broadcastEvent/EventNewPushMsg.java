/*
 * Empty event that NofifyReceiver posts on the default EventBus when a push notification arrives.
 */
package com.quabetix.lightpulse.broadcastEvent;

public class EventNewPushMsg {

}

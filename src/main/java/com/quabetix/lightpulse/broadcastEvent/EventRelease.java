/*
 * Event carrying one message id string; the no-argument constructor leaves msgId null.
 */
package com.quabetix.lightpulse.broadcastEvent;

public class EventRelease {
    public String msgId;

    public EventRelease() {
    }

    public EventRelease(String msgId) {
        this.msgId = msgId;
    }
}

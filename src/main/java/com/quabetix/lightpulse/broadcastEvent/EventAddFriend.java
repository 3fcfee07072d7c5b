/*
 * Friend-change event whose type is ADD_FRIEND (0) or ADD_BLACK (1); the no-argument constructor
 * leaves type at 0.
 */
package com.quabetix.lightpulse.broadcastEvent;

public class EventAddFriend {
    public static final int ADD_FRIEND = 0;
    public static final int ADD_BLACK = 1;
    public int type;

    public EventAddFriend() {
    }

    public EventAddFriend(int type) {
        this.type = type;
    }
}

/*
 * Empty marker event that signals an album was added and carries no data.
 */
package com.quabetix.lightpulse.broadcastEvent;

/**
 * Function: 新增相册
 */

public class EventAddAlbum {

    public EventAddAlbum() {
    }
}

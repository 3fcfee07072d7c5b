/*
 * Wraps one Hyphenate chat EMMessage in a public field for event subscribers.
 */
package com.quabetix.lightpulse.broadcastEvent;

import com.hyphenate.chat.EMMessage;

/**
 * Function: 环信消息监听
 */

public class EventMessage {
    public EMMessage message;
}

/*
 * Photo permission broadcast payload with a single isLogin flag, false unless set.
 */
package com.quabetix.lightpulse.broadcastEvent;

/**
 * Function: 相册权限广播
 */

public class EventPhoto {

    public boolean isLogin;
}

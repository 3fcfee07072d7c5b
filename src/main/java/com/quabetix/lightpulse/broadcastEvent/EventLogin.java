/*
 * Login broadcast payload; isLogin stays false until the sender sets it.
 */
package com.quabetix.lightpulse.broadcastEvent;

/**
 * Function: 登陆后广播
 */

public class EventLogin {

    public boolean isLogin;
}

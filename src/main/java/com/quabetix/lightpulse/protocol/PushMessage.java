/*
 * A per-channel message summary parsed from JSON, with named constants for four channel strings.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class PushMessage {
	
	public int unreadCount;
	public String sendTime;
	public String title;
	public String channel;
	public Boolean isEmpty;
	
	public static final String CHANNEL_SYSTEM = "system";
	public static final String CHANNEL_SHOP = "shop";
	public static final String CHANNEL_REVIEW = "review";
	public static final String CHANNEL_VOTE = "vote";
	
	public static PushMessage fromJson(JSONObject object) {
		PushMessage message = new PushMessage();
		message.unreadCount = object.optInt("unreadCount");
		message.sendTime = object.optString("sendTime");
		message.title = object.optString("title");
		message.channel = object.optString("channel");
		// The flag comes from the key empty, and optBoolean falls back to false, so isEmpty is
		// never null after parsing.
		message.isEmpty = object.optBoolean("empty");
		return message;
	}
}

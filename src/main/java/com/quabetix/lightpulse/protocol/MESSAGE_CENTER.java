/*
 * Holds one system message parsed from JSON, including its read state.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 消息中心
 * 
 */

public class MESSAGE_CENTER implements Serializable {

	public int system_message_id;
	public String message_title;
	public String system_message;
	public String add_time;
	public int uid;
	public int is_read;
	public static MESSAGE_CENTER fromJson(JSONObject jo) {

		MESSAGE_CENTER item = new MESSAGE_CENTER();

		item.system_message_id = jo.optInt("system_message_id");
		item.message_title = jo.optString("message_title");
		item.system_message = jo.optString("system_message");
		item.add_time = jo.optString("add_time");
		item.uid = jo.optInt("uid");
		// is_read is kept as a raw int, so a missing key gives 0, and add_time stays a string
		// exactly as sent.
		item.is_read = jo.optInt("is_read");

		return item;
	}
	
}

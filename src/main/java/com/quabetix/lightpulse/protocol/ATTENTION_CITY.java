/*
 * Holds one followed-city entry for a user, read from JSON by fromJson. Missing keys give 0 for
 * the ids and an empty string for the two city names.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class ATTENTION_CITY implements Serializable {
	public int follow_id; // 主键
	public int uid; // 用户id
	public String first_city;
	public String last_city;

	public static ATTENTION_CITY fromJson(JSONObject json) {
		ATTENTION_CITY item = new ATTENTION_CITY();
		item.follow_id = json.optInt("follow_id");
		item.uid = json.optInt("uid");
		item.first_city = json.optString("first_city");
		item.last_city = json.optString("last_city");
		return item;
	}

}

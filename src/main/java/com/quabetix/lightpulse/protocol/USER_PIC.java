/*
 * Holds one shop picture of a user, read by fromJson from a non-null JSON object. USER.fromJson
 * joins these entries' user_pic_url values with commas.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class USER_PIC implements Serializable {
	public int user_pic_id;
	public int user_id;
	public String user_pic_url;

	public static USER_PIC fromJson(JSONObject json) {
		USER_PIC b = new USER_PIC();
		b.user_pic_id = json.optInt("user_pic_id");
		b.user_id = json.optInt("user_id");
		b.user_pic_url = json.optString("user_pic_url");
		return b;
	}
}

/*
 * Holds one label entry of a user, read by fromJson from a non-null JSON object. USER.fromJson
 * joins these entries' user_label values with commas.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class USER_LABEL implements Serializable {
	public int user_label_id;
	public int user_id;
	public String user_label;

	public static USER_LABEL fromJson(JSONObject json) {
		USER_LABEL b = new USER_LABEL();
		b.user_label_id = json.optInt("user_label_id");
		b.user_id = json.optInt("user_id");
		b.user_label = json.optString("user_label");
		return b;
	}
}

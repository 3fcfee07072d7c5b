/*
 * Holds one brand entry of a user, read by fromJson from a non-null JSON object. USER.fromJson
 * joins these entries' user_brand values with commas.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class USER_BRAND implements Serializable {
	public int user_brand_id;
	public int user_id;
	public String user_brand;

	public static USER_BRAND fromJson(JSONObject json) {
		USER_BRAND b = new USER_BRAND();
		b.user_brand_id = json.optInt("user_brand_id");
		b.user_id = json.optInt("user_id");
		b.user_brand = json.optString("user_brand");
		return b;
	}
}

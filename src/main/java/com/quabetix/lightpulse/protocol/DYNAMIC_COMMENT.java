/*
 * Holds one comment under a shop dynamic, with its author's name and avatar, built from a server
 * JSON object by fromJson and serializable through Java serialization.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class DYNAMIC_COMMENT implements Serializable {
	
	public int dynamic_comment_id;
	public int shop_dynamic_id;
	public int user_id;
	public String dynamic_comment_content;
	public String dynamic_comment_time;
	public String user_name;
	public String user_avatar;
	
	public static DYNAMIC_COMMENT fromJson(JSONObject jo) {
		
		DYNAMIC_COMMENT item = new DYNAMIC_COMMENT();
		
		// Every field is read with an opt accessor, so a missing key gives 0 for the ids and an
		// empty string for the text fields instead of throwing.
		item.dynamic_comment_id = jo.optInt("dynamic_comment_id");
		item.shop_dynamic_id = jo.optInt("shop_dynamic_id");
		item.user_id = jo.optInt("user_id");
		item.dynamic_comment_content = jo.optString("dynamic_comment_content");
		item.dynamic_comment_time = jo.optString("dynamic_comment_time");
		item.user_name = jo.optString("user_name");
		item.user_avatar = jo.optString("user_avatar");
		
		return item;
	}

}

/*
 * Holds one shop column article, with its name, picture, content, link and time, parsed from a
 * JSON object in which missing keys become 0 or empty strings.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_COLUMN implements Serializable {

	public int shop_column_id;
	public int user_id;
	public String shop_column_name;
	public String shop_column_pic;
	public String shop_column_content;
	public String shop_column_url;
	public String shop_column_time;
	
	public String shop_name;

	
	public static SHOP_COLUMN fromJson(JSONObject json){
		SHOP_COLUMN model = new SHOP_COLUMN();
		model.shop_column_id = json.optInt("shop_column_id");
		model.shop_column_id = json.optInt("shop_column_id");
		model.shop_column_name = json.optString("shop_column_name");
		model.shop_column_pic = json.optString("shop_column_pic");
		model.shop_column_content = json.optString("shop_column_content");
		model.shop_column_url = json.optString("shop_column_url");
		model.shop_column_time = json.optString("shop_column_time");
		
		// shop_name is read from the same object as the column fields, so it is filled only when
		// the response puts it alongside them.
		model.shop_name = json.optString("shop_name");
		return model;
	}

}

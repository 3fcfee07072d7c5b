/*
 * Holds one advertisement record that fromJson copies field by field from a JSON object. An absent
 * key leaves 0 for the numbers and an empty string for the texts.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class AD implements Serializable {
	public int ad_id;
	public int user_id;
	public int ad_type;
	public int ad_sort;
	public String ad_img;//广告 图片
	public String ad_url;//广告 跳转URL
	public String ad_name;
	public String ad_content;
	public static AD fromJson(JSONObject json){
		AD item = new AD();
		item.ad_id = json.optInt("ad_id");
		item.user_id = json.optInt("user_id");
		item.ad_type = json.optInt("ad_type");
		item.ad_sort = json.optInt("ad_sort");
		item.ad_img = json.optString("ad_img");
		item.ad_url = json.optString("ad_url");
		item.ad_name = json.optString("ad_name");
		item.ad_content = json.optString("ad_content");
		return item;
	}
}

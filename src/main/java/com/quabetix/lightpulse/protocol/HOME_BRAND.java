/*
 * Holds one brand entry for the home page, parsed from JSON by fromJson.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 首页 品牌
 * 
 */

public class HOME_BRAND implements Serializable {

	public int brand_id;
	public int user_id;
	public String brand_name;// 品牌名称
	public String brand_logo;// 品牌图标

	public String filter;
	
	public static HOME_BRAND fromJson(JSONObject jo) {

		HOME_BRAND item = new HOME_BRAND();

		item.brand_id = jo.optInt("brand_id");
		item.user_id = jo.optInt("user_id");
		item.brand_name = jo.optString("brand_name");
		item.brand_logo = jo.optString("brand_logo");
		
		// filter is read from its own key and kept as a string; a missing key yields an empty
		// string.
		item.filter = jo.optString("filter");
		
		return item;
	}

}

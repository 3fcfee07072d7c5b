/*
 * Holds one home-page category parsed from JSON, plus a select flag that JSON never sets.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 首页 分类
 * 
 */

public class HOME_CLASSIFY implements Serializable {

	public int category_id;
	public int parent_id;
	public String category_name;// 分类名称
	public String category_logo;// 分类图标

	public boolean select;
	
	/**
	 * Builds a name-only entry: category_id and parent_id stay 0 and category_logo stays null,
	 * unlike fromJson, which gives an empty logo string when the key is absent.
	 */
	public HOME_CLASSIFY(String name) {
		this.category_name = name;
	}
	
	public HOME_CLASSIFY() {
	}
		
	public static HOME_CLASSIFY fromJson(JSONObject jo) {

		HOME_CLASSIFY item = new HOME_CLASSIFY();

		item.category_id = jo.optInt("category_id");
		item.parent_id = jo.optInt("parent_id");
		item.category_name = jo.optString("category_name");
		item.category_logo = jo.optString("category_logo");
		
		return item;
	}

}

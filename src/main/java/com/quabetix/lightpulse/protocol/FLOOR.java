/*
 * Describes one floor of a store, parsed from JSON, and builds a display label for it.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.NumberFormatUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FLOOR implements Serializable {
		
	public int cate_stores_floor_id;
	public int cate_stores_id;
	public int cate_stores_floor;
	public String cate_stores_name;
	
	/**
	 * Falls back to a numeric label only when the name is blank: floor -2 gives the negative
	 * prefix plus transform("2") plus the floor suffix, and floor 3 gives transform("3") plus the
	 * suffix.
	 */
	public String getShowName() {
		if (StringUtils.isNullOrEmpty(cate_stores_name)) {
			if (cate_stores_floor < 0) {
				return "负" + NumberFormatUtils.transform("" + (-cate_stores_floor)) + "楼";
			} else {
				return NumberFormatUtils.transform("" + (cate_stores_floor)) + "楼";
			}
		} else {
			return cate_stores_name;
		}
				
	}
	
	public static FLOOR fromJson(JSONObject jo) {
		
		FLOOR item = new FLOOR();
		
		item.cate_stores_floor_id = jo.optInt("cate_stores_floor_id");
		item.cate_stores_id = jo.optInt("cate_stores_id");
		item.cate_stores_floor = jo.optInt("cate_stores_floor");
		item.cate_stores_name = jo.optString("cate_stores_name");
		
		return item;
	}
	
}

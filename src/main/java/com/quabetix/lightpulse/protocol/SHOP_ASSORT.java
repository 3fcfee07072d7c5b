/*
 * Holds one shop category entry with its id, owning user id and name, copied from JSON, where
 * missing keys become 0 or an empty string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_ASSORT implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int shop_assort_id;
	public int user_id;
	public String shop_assort;
	
	
	public static SHOP_ASSORT fromJson(JSONObject json){
		SHOP_ASSORT model = new SHOP_ASSORT();
		model.shop_assort_id = json.optInt("shop_assort_id");
		model.user_id = json.optInt("user_id");
		model.shop_assort = json.optString("shop_assort");
		return model;
	}

}

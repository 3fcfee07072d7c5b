/*
 * Holds one shop brand record, with its id, user id and brand name, read from JSON with missing
 * keys defaulting to 0 or an empty string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_BRAND implements Serializable {

	public int shop_brand_id;
	public int user_id;
	public String shop_brand;
	
	
	public static SHOP_BRAND fromJson(JSONObject json){
		SHOP_BRAND model = new SHOP_BRAND();
		model.shop_brand_id = json.optInt("shop_brand_id");
		model.user_id = json.optInt("user_id");
		model.shop_brand = json.optString("shop_brand");
		return model;
	}

}

/*
 * Holds one shop picture record, with its id, user id and image URL, copied from JSON, where
 * missing keys become 0 or an empty string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_PIC implements Serializable {
	private static final long serialVersionUID = 1L;
	public int shop_pic_id;
	public int user_id;
	public String shop_pic_url;
	
	public static SHOP_PIC fromJson(JSONObject json){
		SHOP_PIC model = new SHOP_PIC();
		model.shop_pic_id = json.optInt("shop_pic_id");
		model.user_id = json.optInt("user_id");
		model.shop_pic_url = json.optString("shop_pic_url");
		return model;
	}

}

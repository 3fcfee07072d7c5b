/*
 * Holds one shop review, with the buyer, order, star rating, label and the shop it concerns,
 * copied from a JSON object in which missing keys become 0 or empty strings.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_COMMENT implements Serializable {

	public int shop_comment_id;
	public int order_id;
	public int buy_user_id;
	public String comment_content;
	public String comment_label;
	public String user_name;
	public String user_avatar;
	public String comment_time;
	public int comment_star;
	public String shop_name;
	public String shop_logo;
 
	public int user_id;
    /**
     * Not read from JSON, so every parsed comment starts unselected. It is a plain field, not
     * transient, so it is kept when the object is serialized.
     */
    private boolean isSelect;
    
    public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public static SHOP_COMMENT fromJson(JSONObject json){
		SHOP_COMMENT model = new SHOP_COMMENT();
		model.shop_comment_id = json.optInt("shop_comment_id");
		model.order_id = json.optInt("order_id");
		model.buy_user_id = json.optInt("buy_user_id");
		model.comment_content = json.optString("comment_content");
		model.comment_label = json.optString("comment_label");
		model.user_name = json.optString("user_name");
		model.user_avatar = json.optString("user_avatar");
		model.comment_time = json.optString("comment_time");
		// Stored as the raw integer from the server, with no range check.
		model.comment_star = json.optInt("comment_star");
		model.shop_name = json.optString("shop_name");
		model.shop_logo = json.optString("shop_logo");
		model.user_id = json.optInt("user_id");
		return model;
	}

}

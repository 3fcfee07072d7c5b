/*
 * Holds one ordered goods line and converts it to and from JSON with matching keys; pic_path takes
 * part in neither direction.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品
 * 
 */

public class GOODS implements Serializable {

	public String pic_path;
	
	public String order_goods_pic = "";
	public String order_goods_model = "";
	public int order_goods_num = 0;
	public double order_goods_price = 0.0;
	
	public static GOODS fromJson(JSONObject jo) {

		GOODS item = new GOODS();
		
		item.order_goods_pic = jo.optString("order_goods_pic");
		item.order_goods_model = jo.optString("order_goods_model");
		item.order_goods_num = jo.optInt("order_goods_num");
		// optDouble yields NaN when the key is missing or not numeric, replacing the 0.0 default.
		item.order_goods_price = jo.optDouble("order_goods_price");
		
		return item;
	}
	
	public JSONObject getJSONObject() {
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("order_goods_pic", order_goods_pic);
			jo.put("order_goods_model", order_goods_model);
			jo.put("order_goods_num", order_goods_num);
			jo.put("order_goods_price", order_goods_price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jo;
	}

}

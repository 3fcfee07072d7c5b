/*
 * Holds one order record as a serializable bean: fromJson fills scalar fields from a server JSON
 * object, and getJSONObject builds a much smaller JSON body from the goods list plus four pricing
 * fields. fromJson uses the org.json opt getters, so absent keys become 0, 0.0 or an empty string
 * instead of throwing. The two directions do not mirror each other: fromJson never fills
 * goods_list, address, shop_id, is_pay, express_sn or several other fields, and getJSONObject
 * writes only the list and pricing values.
 */
package com.quabetix.lightpulse.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER implements Serializable {

	public static final int ORDER_MODEL = 0, ORDER_NUM = 1, ORDER_PRICE = 2,
			ORDER_IMG = 3, ORDER_DELETE = 4;

	public int order_id;
	public int user_id;
	public String order_sn;
	public int order_shop_num;
	public int order_discount;
	public double order_price;
	public int is_model;
	public int buy_user_id;
	public String order_time;
	public int order_state;
	public String order_pay_time;
	public String order_delivery_time;
	public String order_take_time;
	public String order_close_time;
	public int order_refund;
	public int is_pay;
	public int buy_type;
	public int is_mediate;
	public int mediate_time;
	public int is_comment;
	public int shop_id;
	public String shop_name;
	public String shop_logo;
	public String user_avatar;
	public String user_name;
	public String hx_username;
	public String order_hx_username;
	public String shop_user_name;
	/**
	 * Initialised here so getJSONObject can call size() without a null check; fromJson leaves this
	 * list empty.
	 */
	public ArrayList<GOODS> goods_list = new ArrayList<GOODS>();

	public int is_black;
	public int pay_time;
	public int show_buy;
	public int show_user;
	public int activity_id;
	public String activity_type;
	public int admin_id;
	public long pay_last_time;
	public long end_time;
	public int activity_state;
	public int last_num;
	/**
	 * Starts as an empty object and is not touched by fromJson.
	 */
	public SHIP_ADDRESS address = new SHIP_ADDRESS();
	public String refund_reason;
	public String express_sn;

	public static ORDER fromJson(JSONObject object) {
		ORDER order = new ORDER();
		order.order_id = object.optInt("order_id");
		order.user_id = object.optInt("user_id");
		order.order_sn = object.optString("order_sn");
		order.order_shop_num = object.optInt("order_shop_num");
		order.order_discount = object.optInt("order_discount");
		// The explicit default 0 makes a missing or non-numeric price give 0.0 instead of
		// optDouble's usual NaN.
		order.order_price = object.optDouble("order_price", 0);
		order.is_model = object.optInt("is_model");
		order.buy_user_id = object.optInt("buy_user_id");
		order.order_time = object.optString("order_time");
		order.order_state = object.optInt("order_state");
		order.order_pay_time = object.optString("order_pay_time");
		order.order_delivery_time = object.optString("order_delivery_time");
		order.order_take_time = object.optString("order_take_time");
		order.order_close_time = object.optString("order_close_time");
		order.order_refund = object.optInt("order_refund");
		order.buy_type = object.optInt("buy_type");
		order.is_mediate = object.optInt("is_mediate");
		order.mediate_time = object.optInt("mediate_time");
		order.is_comment = object.optInt("is_comment");
		order.shop_logo = object.optString("shop_logo");
		order.shop_name = object.optString("shop_name");
		order.user_avatar = object.optString("user_avatar");
		order.user_name = object.optString("user_name");
		order.hx_username = object.optString("hx_username");
		order.order_hx_username = object.optString("order_hx_username");
		order.is_black = object.optInt("is_black");
		// Both time values are read with optInt and then widened into the long fields.
		order.pay_last_time = object.optInt("pay_last_time");
		order.end_time = object.optInt("end_time");
		order.activity_state = object.optInt("activity_state");
		order.last_num = object.optInt("last_num");
		order.order_refund = object.optInt("order_refund");
		order.activity_id = object.optInt("activity_id");
		return order;
	}

	/**
	 * Writes a "list" array with one element per goods entry, each from GOODS.getJSONObject(),
	 * then discount, price, model flag and shop count. An empty goods_list still produces an empty
	 * array under "list". On a JSONException the stack trace is printed and null is returned, so
	 * callers must handle a null result.
	 */
	public JSONObject getJSONObject() {
		try {
			JSONObject object = new JSONObject();
			JSONArray array = new JSONArray();
			if (goods_list.size() > 0) {
				for (int i = 0; i < goods_list.size(); i++) {
					array.put(goods_list.get(i).getJSONObject());
				}
			}
			object.put("list", array);
			object.put("order_discount", order_discount);
			object.put("order_price", order_price);
			object.put("is_model", is_model);
			object.put("order_shop_num", order_shop_num);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Builds a serializable record of a product and its assortment from a JSON object through
 * fromJson. It holds ids, a type code and two text values, and absent keys leave the ints at 0 and
 * the strings empty.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SHOP_PRODUCT implements Serializable{
	private static final long serialVersionUID = 1L;
	public int shop_product_id;//领取id
	public int shop_assort_id;
	public int assort_type;
	public int user_id;//用户id
	public String shop_product;
	public String shop_assort;

	public static SHOP_PRODUCT fromJson(JSONObject json){
		SHOP_PRODUCT item=new SHOP_PRODUCT();
		item.shop_product_id=json.optInt("shop_product_id");
		item.shop_assort_id=json.optInt("shop_assort_id");
		item.assort_type=json.optInt("assort_type");
		item.user_id=json.optInt("user_id");
		item.shop_product=json.optString("shop_product");
		item.shop_assort=json.optString("shop_assort");
		return item;
	}
}

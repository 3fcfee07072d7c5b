/*
 * Parses one shop category entry from JSON with camelCase keys; missing keys leave 0 or an empty
 * string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class Assort implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	public String shopAssort; // 商铺名字
	public int shopAssortId; // 商铺id
	public int userId; // 商铺所属用户
	public int assortType;// 商铺类型

	public static Assort fromJson(JSONObject json) {
		Assort item = new Assort();
		item.shopAssort = json.optString("shopAssort");
		item.shopAssortId = json.optInt("shopAssortId");
		item.userId = json.optInt("userId");
		item.assortType = json.optInt("assortType");

		return item;
	}

}

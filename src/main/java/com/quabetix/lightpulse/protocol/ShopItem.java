/*
 * Describes a shop and its product assortments, parsed from JSON by fromJson, which turns each
 * entry of the product array into an Assort. getAssortString then joins those assortment names for
 * display.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopItem {
	public int shopId;
	public int userId;
	public String shopName;
	public String shopLogo;
	public int shopGrade;
	public String descaddress;
	public String officdesc;
	public String publicityPic;
	public List<Assort> product;

	public ShopItem(){
		product  = new ArrayList<Assort>();
	}

	/**
	 * Prefixes each name with 、 and then deletes the first character, so names A and B give 、A、B
	 * and then A、B. An empty or null list gives an empty string.
	 */
	public String getAssortString(){
		StringBuilder builder = new StringBuilder();
		if(product != null && product.size() > 0){
			for (int i = 0; i < product.size(); i++) {
				builder.append("、" + product.get(i).shopAssort);
			}
			builder.deleteCharAt(0);
		}
		return builder.toString();
	}

	public static ShopItem fromJson(JSONObject json){
		ShopItem item = new ShopItem();
		item.shopId = json.optInt("shopId");
		item.userId = json.optInt("userId");
		item.shopName = json.optString("shopName");
		item.shopLogo = json.optString("shopLogo");
		item.shopGrade = json.optInt("shopGrade");
		item.descaddress = json.optString("descaddress");
		item.officdesc = json.optString("officdesc");
		// The JSON key here is all lower case, unlike the field name.
		item.publicityPic = json.optString("publicitypic");

		item.product = new ArrayList<Assort>();
		JSONArray shopArray  = json.optJSONArray("product");
		if(shopArray != null && shopArray.length() >0 ){
			for (int i = 0; i < shopArray.length(); i++) {
				Assort assort = Assort.fromJson(shopArray.optJSONObject(i));
				item.product.add(assort);
			}
		}
		return item;
	}
}

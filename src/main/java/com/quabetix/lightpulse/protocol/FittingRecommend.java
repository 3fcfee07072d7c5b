/*
 * Parses one response into five lists: shops, an optimization product list, a scrolling hot list
 * of Recommend items, a fixed hot product list and a find product list. Each list is created
 * before its array is read, so every list is non-null and simply empty when its key is absent or
 * not an array.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FittingRecommend {
	
	public List<ShopItem> shopList;
	public List<Product> optimizationList;
	public List<Recommend> hotScrollList;
	public List<Product> hotFixedList;
	public List<Product> findList;
	
	public static FittingRecommend fromJson(JSONObject jo) {
		
		FittingRecommend item = new FittingRecommend();
		
		item.shopList = new ArrayList<ShopItem>();
		JSONArray array1 = jo.optJSONArray("shopList");
		// optJSONArray returns null for a missing or non-array key, and the guard then skips the
		// loop; the same pattern repeats for the four arrays below.
		if (array1 != null && array1.length() > 0) {
			for (int i=0; i<array1.length(); i++) {
				// Elements are parsed in array order, so list positions match the positions in the
				// server array.
				ShopItem shopItem = ShopItem.fromJson(array1.optJSONObject(i));
				item.shopList.add(shopItem);
			}
		}
		
		item.optimizationList = new ArrayList<Product>();
		JSONArray array2 = jo.optJSONArray("optimizationList");
		if (array2 != null && array2.length() > 0) {
			for (int i=0; i<array2.length(); i++) {
				Product product = Product.fromJson(array2.optJSONObject(i));
				item.optimizationList.add(product);
			}
		}
		
		item.hotScrollList = new ArrayList<Recommend>();
		JSONArray array3 = jo.optJSONArray("hotScrollList");
		if (array3 != null && array3.length() > 0) {
			for (int i=0; i<array3.length(); i++) {
				Recommend rec = Recommend.fromJson(array3.optJSONObject(i));
				item.hotScrollList.add(rec);
			}
		}
		
		item.hotFixedList = new ArrayList<Product>();
		JSONArray array4 = jo.optJSONArray("hotFixedList");
		if (array4 != null && array4.length() > 0) {
			for (int i=0; i<array4.length(); i++) {
				Product product = Product.fromJson(array4.optJSONObject(i));
				item.hotFixedList.add(product);
			}
		}
		
		item.findList = new ArrayList<Product>();
		JSONArray array5 = jo.optJSONArray("findList");
		if (array5 != null && array5.length() > 0) {
			for (int i=0; i<array5.length(); i++) {
				Product product = Product.fromJson(array5.optJSONObject(i));
				item.findList.add(product);
			}
		}
		
		return item;
	}
	
}

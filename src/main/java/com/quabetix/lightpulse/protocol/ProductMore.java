/*
 * Parses a detailed product from JSON: Product.fromJson first fills the inherited fields into the
 * new instance. Then the "pics" and "contentPics" arrays each become a list of attachments, and
 * "user" becomes a USERX.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductMore extends Product {
	public List<ProductAttachement> pics;
	public USERX user;
	public List<ProductAttachement> contentPics;

	public static ProductMore fromJson(JSONObject jsonObject) {
		ProductMore more = new ProductMore();
		Product.fromJson(jsonObject, more);

		List<ProductAttachement> list = new ArrayList<ProductAttachement>();
		JSONArray jsonArray = jsonObject.optJSONArray("pics");
		// The null check sits in the loop condition, so a missing or non-array key yields an empty
		// list, never null.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(ProductAttachement.fromJson(jsonArray.optJSONObject(i)));
		}
		more.pics = list;

		// A null is passed on to USERX.fromJson when "user" is absent or not an object.
		more.user = USERX.fromJson(jsonObject.optJSONObject("user"));

		List<ProductAttachement> list2 = new ArrayList<ProductAttachement>();
		JSONArray jsonArray2 = jsonObject.optJSONArray("contentPics");
		for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
			list2.add(ProductAttachement.fromJson(jsonArray2.optJSONObject(i)));
		}
		more.contentPics = list2;

		return more;
	}
}

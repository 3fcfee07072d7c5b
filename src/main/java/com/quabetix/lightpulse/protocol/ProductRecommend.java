/*
 * A recommended-product entry parsed from JSON. Each missing key leaves its field at 0 or an empty
 * string.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class ProductRecommend {
	public int keyid;
	public String name;
	public int sort;
	public int status;
	public int categoryid;

	public static ProductRecommend fromJson(JSONObject object) {
		ProductRecommend rcmd = new ProductRecommend();
		rcmd.keyid = object.optInt("keyid");
		rcmd.name = object.optString("name");
		rcmd.sort = object.optInt("sort");
		rcmd.status = object.optInt("status");
		rcmd.categoryid = object.optInt("categoryid");
		return rcmd;
	}
}

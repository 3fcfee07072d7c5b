/*
 * A product category parsed from JSON. It carries a watchtype code, whose two named values are
 * WATCH_NORMAL and WATCH_PWD, and a watchcode string.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class ProductCate {

	public static final int WATCH_NORMAL = 0;
	public static final int WATCH_PWD = 1;

	public int keyid;
	public String name;
	public String pic;
	public long recrodtime;
	public int sort;
	public int status;
	public int shopid;
	public int parentid;
	public int watchtype;
	public String watchcode;

	public static ProductCate fromJson(JSONObject object) {
		ProductCate cate = new ProductCate();
		cate.keyid = object.optInt("keyid");
		cate.name = object.optString("name");
		cate.pic = object.optString("pic");
		// The JSON key is spelled recrodtime exactly like the field. A rename must keep this
		// string, or the time will read as 0.
		cate.recrodtime = object.optLong("recrodtime");
		cate.sort = object.optInt("sort");
		cate.status = object.optInt("status");
		cate.shopid = object.optInt("shopid");
		cate.parentid = object.optInt("parentid");
		cate.watchtype = object.optInt("watchtype");
		cate.watchcode = object.optString("watchcode");
		return cate;
	}
}

/*
 * A product record parsed from JSON, with int codes for price type and stock-up mode. The
 * one-argument fromJson creates a fresh instance and hands it to the two-argument form, which
 * overwrites every field of that instance from the object.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class Product {
	public static final int PRICETYPE_NONE = 0;
	public static final int PRICETYPE_SHALE = 1;
	public static final int PRICETYPE_WHOLESALE = 2;

	public static final int STOCKUP_STOCK = 0; //现货
	public static final int STOCKUP_PRESALE = 1; //预售

	public int keyid;
	public String name;
	public String content;
	public int status;
	public Long recordtime;
	public int sort;
	public int stockup;
	public int categoryid;
	public int parentid;
	public Double price;
	public Double pricesource;
	public String unit;
	public String spec;
	public String contentpic;
	public String thumbnailpic;
	public int pricetype;// 0 默认，1 晒款，2，批发言
	public int taghome;
	public int taghot;
	public int tagnew;

	public static Product fromJson(JSONObject object) {
		return fromJson(object, new Product());
	}

	/**
	 * This form reuses the passed instance, so an existing Product can be refreshed in place. Keys
	 * missing from the JSON reset their fields to 0 or an empty string rather than keeping the old
	 * values.
	 */
	public static Product fromJson(JSONObject object, Product product) {
		product.keyid = object.optInt("keyid");
		product.name = object.optString("name");
		product.content = object.optString("content");
		product.status = object.optInt("status");
		product.recordtime = object.optLong("recordtime");
		product.sort = object.optInt("sort");
		product.stockup = object.optInt("stockup");
		product.categoryid = object.optInt("categoryid");
		product.parentid = object.optInt("parentid");
		// optDouble gives NaN, not null, when price is missing or not numeric. So the boxed price
		// and pricesource are never null after parsing and need an isNaN check instead.
		product.price = object.optDouble("price");
		product.pricesource = object.optDouble("pricesource");
		product.unit = object.optString("unit");
		product.spec = object.optString("spec");
		product.contentpic = object.optString("contentpic");
		product.thumbnailpic = object.optString("thumbnailpic");
		product.pricetype = object.optInt("pricetype");
		product.taghome = object.optInt("taghome");
		product.taghot = object.optInt("taghot");
		product.tagnew = object.optInt("tagnew");
		return product;
	}
}

/*
 * Carries one salesperson's profile as public fields, filled from a JSON object by fromJson.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class Sales {
	public int salesId = 0;//销售ID
	public String salesName = "";//销售名称
	public String salesMobile = "";//销售电话号码
	public String salesNum = "";//销售工号
	public String salesTime = "";//入职时间
	public String qrcode = "";//微信二维码
	public String shareUrl = "";//分享链接
	public int childCount = 0;//子销售

	public Sales(){

	}

	/**
	 * Every field is overwritten from the JSON. A missing key yields 0 or an empty string, the
	 * same values the field initializers give a bare new Sales().
	 */
	public static Sales fromJson(JSONObject json){
		Sales item = new Sales();
		item.salesId = json.optInt("salesId");
		item.salesName = json.optString("salesName");
		item.salesMobile = json.optString("salesMobile");
		item.salesNum = json.optString("salesNum");
		item.salesTime = json.optString("salesTime");
		item.qrcode = json.optString("qrcode");
		item.shareUrl = json.optString("shareUrl");
		item.childCount = json.optInt("childCount");
		return item;
	}
}

/*
 * Carries the parameters for a WeChat Pay request, filled by formJson from the data.info object of
 * a server JSON reply.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 微信支付实体类
 */
@SuppressWarnings("serial")
public class WEIXINREQ implements Serializable {
	/** 应用id */
	public String appId;
	/** 商戶id */
	public String partnerId;
	/** 預代码id */
	public String prepayId;
	/** 随机字符串 */
	public String nonceStr;
	/** 时间戳 */
	public String timeStamp;
	/** 签名 */
	public String sign;
	/** 微信返回的package值，需要存起来为微信调用支付使用 */
	public String packageValue;
	
	public static WEIXINREQ formJson(JSONObject json) {
		WEIXINREQ item = new WEIXINREQ();
		
		// If data or info is missing, every field stays null instead of throwing; keys missing
		// inside info become empty strings through optString.
		JSONObject data = json.optJSONObject("data");
		JSONObject info = data == null ? null : data.optJSONObject("info");
		if (info != null) {
			item.sign = info.optString("sign");
			item.timeStamp = info.optString("timestamp");
			item.nonceStr = info.optString("noncestr");
			item.prepayId = info.optString("prepayid");
			// Read from the key "package", which cannot be a Java field name.
			item.packageValue = info.optString("package");
			item.appId = info.optString("appid");
			item.partnerId = info.optString("partnerid");

		}
		return item;
	}
	
	
}

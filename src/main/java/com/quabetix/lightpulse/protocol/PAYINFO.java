/*
 * A payment notice built by fromJson. A missing info key gives an empty string, and a missing
 * require_pay gives zero.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class PAYINFO implements Serializable {

	public String info;
	public int require_pay;

	public static PAYINFO fromJson(JSONObject object) {
		PAYINFO payinfo = new PAYINFO();
		payinfo.info = object.optString("info");
		payinfo.require_pay = object.optInt("require_pay");
		return payinfo;
	}
}

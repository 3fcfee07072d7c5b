/*
 * Builds a serializable goods image record from JSON; the local path fields stay at their
 * defaults.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class GOODS_IMG implements Serializable {
	
	public String goods_img;
	
	public String local_path;
	public boolean isLocal;
	
	public static GOODS_IMG fromJson(JSONObject jo) {

		GOODS_IMG item = new GOODS_IMG();
		
		// optString yields an empty string, not null, when the key is missing.
		item.goods_img = jo.optString("goods_img");
		
		return item;
	}

}

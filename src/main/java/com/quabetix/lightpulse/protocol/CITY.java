/*
 * City entry built from JSON, with its initial letter for grouping worked out on first use and
 * then cached.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.PinYinUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 城市（城市选择）
 */
public class CITY implements Serializable {
	public int id;
	public String city;

	public static CITY formJson(JSONObject json) {
		CITY c = new CITY();
		// optInt and optString give 0 and an empty string when a key is missing.
		c.id = json.optInt("id");
		c.city = json.optString("city");
		return c;
	}

	public String getCity() {
		return city;
	}

	//首字母
	private String filter;
	public String GetFilter() {
		// Computed from the city name on first use and cached; a cached empty value is computed
		// again.
		if (filter == null || filter.isEmpty()) {
			filter = PinYinUtils.GetInitialLetter(city);
		}
		return filter;
	}

	/**
	 * Overrides the cached value; null or empty makes the next GetFilter compute it again.
	 */
	public void SetFilter(String val) {
		filter = val;
	}
}

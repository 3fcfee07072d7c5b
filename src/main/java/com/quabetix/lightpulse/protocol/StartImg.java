/*
 * Groups five SPLASH entries, one per image size key, filled from a JSON object by fromJson.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class StartImg {

	public static final double T4_3 = 1.6;
	public static final double T16_9 = 1.8;
	public static final double T18_9 = 2.0;

	public SPLASH img_size_s_4_3;
	public SPLASH img_size_m_16_9;
	public SPLASH img_size_l_4_3;
	public SPLASH img_size_xl_16_9;
	public SPLASH img_size_iphonex_195_9;// iphoneX

	/**
	 * Each JSON key lacks the ratio suffix of its field name; for example, img_size_s fills
	 * img_size_s_4_3. optJSONObject passes null to SPLASH.fromJson when a key is absent or is not
	 * an object.
	 */
	public static StartImg fromJson(JSONObject json){
		StartImg startimg=new StartImg();
		startimg.img_size_s_4_3=SPLASH.fromJson(json.optJSONObject("img_size_s"));
		startimg.img_size_m_16_9=SPLASH.fromJson(json.optJSONObject("img_size_m"));
		startimg.img_size_l_4_3=SPLASH.fromJson(json.optJSONObject("img_size_l"));
		startimg.img_size_xl_16_9=SPLASH.fromJson(json.optJSONObject("img_size_xl"));
		startimg.img_size_iphonex_195_9 = SPLASH.fromJson(json.optJSONObject("img_size_iphonex"));
		return startimg;
	}
}

/*
 * Holds one news item parsed from JSON, with a layout style compared against the three STYLE_
 * constants.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class NEWS {

	public static final int STYLE_LEFT = 0;
	public static final int STYLE_RIGTH = 1;
	public static final int STYLE_THREEPIC = 2;
	public String context;
	public String description;
	public String icon;
	public String icon2;
	public String icon3;
	public int keyid;

	public String pageurl;
	public String title;
	public int type;
	public int sort;

	public int status;
	public String remark;
	public String source;
	public int style;
	public long recordtime;

	public int contentpageid;
	public int topicid;

	public static NEWS fromJson(JSONObject jsonObject) {

		NEWS news = new NEWS();
		// Every field is read with an opt accessor, so missing keys give 0, an empty string or 0L
		// rather than throwing.
		news.keyid = jsonObject.optInt("keyid");
		news.title = jsonObject.optString("title");
		news.description = jsonObject.optString("description");
		news.context = jsonObject.optString("context");
		news.topicid = jsonObject.optInt("topicid");
		news.icon = jsonObject.optString("icon");
		news.icon2 = jsonObject.optString("icon2");
		news.icon3 = jsonObject.optString("icon3");
		news.type = jsonObject.optInt("type");
		news.sort = jsonObject.optInt("sort");
		news.status = jsonObject.optInt("status");
		news.remark = jsonObject.optString("remark");
		news.source = jsonObject.optString("source");
		// An item whose JSON lacks style gets 0 and so falls into STYLE_LEFT.
		news.style = jsonObject.optInt("style");
		// recordtime is read as a long here, unlike NewsReview, where it stays a string.
		news.recordtime = jsonObject.optLong("recordtime");
		news.contentpageid = jsonObject.optInt("contentpageid");
		news.pageurl = jsonObject.optString("pageurl");

		return news;
	}
}

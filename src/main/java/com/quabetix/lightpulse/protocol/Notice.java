/*
 * Holds one notice parsed from JSON through the static formJson method.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

/**
 * 
 * 公告
 */
	
public class Notice {
	
	public String title;
	public String content;
	public int keyid;
	
	public int status;
	public long recordtime;
	public int sort;
	public int type;
	
	public static Notice formJson(JSONObject jsonObject){
		Notice notice = new Notice();

		// Fields are read with opt accessors, so missing keys give 0, an empty string or 0L, and
		// recordtime is read as a long.
		notice.keyid = jsonObject.optInt("keyid");
		notice.title = jsonObject.optString("title");
		notice.content = jsonObject.optString("content");

		notice.status = jsonObject.optInt("status");
		notice.recordtime = jsonObject.optLong("recordtime");
		notice.sort = jsonObject.optInt("sort");
		notice.type = jsonObject.optInt("type");
		
		return notice;
	}
	
}

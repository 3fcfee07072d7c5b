/*
 * Holds one vote on a topic, built by fromJson from a JSON object.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class Vote implements Serializable {

	private static final long serialVersionUID = 8294180014912103007L;
	
	public int keyid;
	public int topicid;
	public int userid;
	public long sendtime;
	public String username="";
	public String user_avatar = "";
	
	/**
	 * Expects a non-null object. Absent keys give 0 and empty strings, replacing the field
	 * defaults, and sendtime is kept as received without scaling.
	 */
	public static Vote fromJson(JSONObject json) {
		Vote e = new Vote();
		e.keyid = json.optInt("keyid");
		e.topicid = json.optInt("topicid");
		e.userid = json.optInt("userid");
		e.sendtime = json.optLong("sendtime");
		e.username = json.optString("username");
		e.user_avatar = json.optString("user_avatar");
		return e;
	}
}

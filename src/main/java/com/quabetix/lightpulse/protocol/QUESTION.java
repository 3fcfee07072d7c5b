/*
 * A help question with its answer, parsed from JSON. atime stays the raw string from the JSON, and
 * missing keys give 0 or an empty string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class QUESTION implements Serializable {

	public int help_id;
	public int uid;
	public String problem;
	public String answer;
	public String atime;

	public static QUESTION fromJson(JSONObject object){
		QUESTION question = new QUESTION();
		question.help_id = object.optInt("help_id");
		question.uid=object.optInt("uid");
		question.problem = object.optString("problem");
		question.answer = object.optString("answer");
		question.atime=object.optString("atime");
		return question;
	}
}

/*
 * Holds one column comment read from JSON by fromJson: the comment id, the commenter's id, name
 * and avatar, and the content and time as text. Missing keys leave 0 or an empty string.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class COLUMN_COMMENT implements Serializable {
	public int column_comment_id; //评论发布ID
	public int user_id;	//评论人ID
	public String user_name;	//评论人昵称
	public String user_avatar;	//评论人头像
	public String column_comment_content;	//内容
	public String column_comment_time;//评论时间
	
	public static COLUMN_COMMENT fromJson(JSONObject json){
		COLUMN_COMMENT item = new COLUMN_COMMENT();
		item.user_id = json.optInt("user_id");			
		item.user_name = json.optString("user_name");
		item.user_avatar = json.optString("user_avatar");
		item.column_comment_content = json.optString("column_comment_content");
		item.column_comment_time = json.optString("column_comment_time");
		item.column_comment_id = json.optInt("column_comment_id");
		return item;

	}
}

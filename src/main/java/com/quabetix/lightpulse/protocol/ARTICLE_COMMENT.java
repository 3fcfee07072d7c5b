/*
 * Carries one comment record that may belong to an article thread, a personal space or a column.
 * fromJson reads the keys for all three kinds, and the ones the server omits stay 0 or empty.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class ARTICLE_COMMENT implements Serializable {
	public int article_user_id;	//评论人ID
	public int by_user_id;//被评论人ID
	public int user_comment_id;	//个人空间留言ID
	public int article_comment_id;//话题留言ID
	public int article_admin_id;		//项目动态ID
	public String article_comment_content;	//内容
	public String user_comment_content;	//评论简介
	public String user_comment_time; //评论时间
	public String article_comment_time; //评论时间
	public int user_id;
	public String user_name;
	public String user_avatar;//用户头像
	public String column_comment_content;	//内容
	public String column_comment_time; //评论时间
	public int column_comment_id;
	
	/**
	 * Read with optLong, so a value that is not numeric becomes 0.
	 */
	public long hx_username;	
	public static ARTICLE_COMMENT fromJson(JSONObject json){
		ARTICLE_COMMENT item = new ARTICLE_COMMENT();
		// Keys are read independently; a missing id only yields 0, so callers cannot tell a
		// missing id from an id of 0.
		item.article_user_id = json.optInt("article_user_id");			
		item.by_user_id = json.optInt("by_user_id");
		item.user_comment_id = json.optInt("user_comment_id");
		item.article_comment_id = json.optInt("article_comment_id");
		item.article_admin_id = json.optInt("article_admin_id");
		item.user_id = json.optInt("user_id");
		item.hx_username = json.optLong("hx_username");
		item.article_comment_content = json.optString("article_comment_content");
		item.user_comment_content = json.optString("user_comment_content");
		item.user_comment_time = json.optString("user_comment_time");
		item.article_comment_time = json.optString("article_comment_time");
		item.user_name = json.optString("user_name");
		item.user_avatar = json.optString("user_avatar");
		item.column_comment_content = json.optString("column_comment_content");
		item.column_comment_time = json.optString("column_comment_time");
		item.column_comment_id = json.optInt("column_comment_id");
		return item;

	}


}

/*
 * Holds one comment on a news item, including the reply target and a like count, parsed from JSON.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class NewsReview {
	public int keyid;
	public int userid;// 当前评论用户ID

	public int touserid;// 回复给哪个用户ID

	public String content;
	public String recordtime;

	public int status;
	public int targetid;
	public String userName;
	public String toUserName;

	public int niceCount;
	public int niceed;
	public String userAvatar;

	public static NewsReview fromJson(JSONObject jsonObject) {

		NewsReview review = new NewsReview();
		review.keyid = jsonObject.optInt("keyid");
		review.userid = jsonObject.optInt("userid");
		// When touserid is absent it becomes 0, and toUserName becomes an empty string when its
		// key is absent.
		review.touserid = jsonObject.optInt("touserid");
		review.content = jsonObject.optString("content");
		review.recordtime = jsonObject.optString("recordtime");

		review.status = jsonObject.optInt("status");
		review.targetid = jsonObject.optInt("targetid");
		review.userName = jsonObject.optString("userName");
		review.toUserName = jsonObject.optString("toUserName");

		review.niceCount = jsonObject.optInt("niceCount");
		// niceed is kept as a raw int flag and niceCount as a count; both default to 0.
		review.niceed = jsonObject.optInt("niceed");
		review.userAvatar = jsonObject.optString("userAvatar");

		return review;
	}

}

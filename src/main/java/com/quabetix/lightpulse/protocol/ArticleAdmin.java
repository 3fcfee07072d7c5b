/*
 * Maps one admin-published article or ad from JSON, using camelCase keys unlike the snake_case
 * keys of the sibling classes. It does not implement Serializable, so it cannot be passed where
 * the others' serialized form is needed.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class ArticleAdmin {
  public int articleAdminId;
  public int userId;
  public String shopName;//商铺名
  public String articleAdminTitle;//文章标题
  public String articleAdminUrl;//广告地址
  public String articleAdminPic;//广告图片
  public int articleAdminTime;//广告推出时间
  public int adminId;
  public int articleAdminShow;
  public String articleAdminContent;//文章内容
  
  public static ArticleAdmin fromJson(JSONObject json){
		ArticleAdmin item = new ArticleAdmin();
		item.articleAdminId = json.optInt("articleAdminId");
		item.userId = json.optInt("userId");
		item.shopName = json.optString("shopName");
		item.articleAdminTitle = json.optString("articleAdminTitle");
		item.articleAdminUrl = json.optString("articleAdminUrl");
		item.articleAdminPic = json.optString("articleAdminPic");
		// Read as an int with optInt, so a missing or non-numeric time becomes 0.
		item.articleAdminTime = json.optInt("articleAdminTime");
		item.adminId = json.optInt("adminId");
		item.articleAdminShow = json.optInt("articleAdminShow");
		item.articleAdminContent = json.optString("articleAdminContent");
		return item;
	}
}

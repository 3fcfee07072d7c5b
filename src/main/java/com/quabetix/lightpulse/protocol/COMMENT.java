/*
 * Combines a shop-dynamic comment and a shop review in one bean. fromJson fills only the public
 * dynamic-comment fields. The private review fields, such as order, star rating, label and
 * content, are set only through their setters, so after parsing they stay 0 or null.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class COMMENT implements Serializable {

	public int dynamic_comment_id;	//动态评论id
	public int shop_dynamic_id;	//商家动态ID
	public int user_id;	//用户ID
	public String dynamic_comment_content;	//评论内容
	public String dynamic_comment_time;	//评论时间
	/**
	 * Stored as a long, while dynamic_comment_time is the text received from JSON; fromJson never
	 * sets this one.
	 */
	private long comment_time; //评论时间
	public String user_name;	//用户名
	public String user_avatar;	//用户图标
	private int shop_comment_id;	//商铺评论
	private int order_id;	//"订单ID"
	private int buy_user_id;	//"购买用户ID	"
	private String comment_content;	//"评价内容	"
	private String comment_label;	//"评价标签"
	private int comment_star;	//"评价星级	星级"
	private String hx_username;	//环信
	
	/**
	 * Missing keys give 0 or an empty string. hx_username, comment_time and the review fields are
	 * not read from JSON even when present.
	 */
	public static COMMENT fromJson(JSONObject json){
		COMMENT item = new COMMENT();
		item.dynamic_comment_id = json.optInt("dynamic_comment_id");			
		item.shop_dynamic_id = json.optInt("shop_dynamic_id");
		item.user_id = json.optInt("user_id");
		item.dynamic_comment_content = json.optString("dynamic_comment_content");
		item.dynamic_comment_time = json.optString("dynamic_comment_time");
		item.user_name = json.optString("user_name");
		item.user_avatar = json.optString("user_avatar");
		return item;

	}

	/**
	 * The accessors below only read or write fields and check no values, so, for example, any int
	 * is accepted as a star rating.
	 */
	public int getShop_comment_id() {
		return shop_comment_id;
	}

	public void setShop_comment_id(int shop_comment_id) {
		this.shop_comment_id = shop_comment_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getBuy_user_id() {
		return buy_user_id;
	}

	public void setBuy_user_id(int buy_user_id) {
		this.buy_user_id = buy_user_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_label() {
		return comment_label;
	}

	public void setComment_label(String comment_label) {
		this.comment_label = comment_label;
	}

	public int getComment_star() {
		return comment_star;
	}

	public void setComment_star(int comment_star) {
		this.comment_star = comment_star;
	}

	public long getComment_time() {
		return comment_time;
	}

	public void setComment_time(long comment_time) {
		this.comment_time = comment_time;
	}

	/**
	 * Kept as a String here, whereas ARTICLE_COMMENT reads its hx_username as a long.
	 */
	public String getHx_username() {
		return hx_username;
	}

	public void setHx_username(String hx_username) {
		this.hx_username = hx_username;
	}

	/**
	 * The public fields also have getters and setters that touch the same field, so direct access
	 * and the accessors stay in step.
	 */
	public int getDynamic_comment_id() {
		return dynamic_comment_id;
	}

	public void setDynamic_comment_id(int dynamic_comment_id) {
		this.dynamic_comment_id = dynamic_comment_id;
	}

	public int getShop_dynamic_id() {
		return shop_dynamic_id;
	}

	public void setShop_dynamic_id(int shop_dynamic_id) {
		this.shop_dynamic_id = shop_dynamic_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getDynamic_comment_content() {
		return dynamic_comment_content;
	}

	public void setDynamic_comment_content(String dynamic_comment_content) {
		this.dynamic_comment_content = dynamic_comment_content;
	}

	public String getDynamic_comment_time() {
		return dynamic_comment_time;
	}

	public void setDynamic_comment_time(String dynamic_comment_time) {
		this.dynamic_comment_time = dynamic_comment_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
	
}

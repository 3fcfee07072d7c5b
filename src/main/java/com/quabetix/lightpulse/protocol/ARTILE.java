/*
 * Holds a shared post with its author, shop, keywords, timestamps, images and comments as a plain
 * bean with no JSON parsing of its own. Every field is public and also has a getter and setter
 * that read or write that same field directly, so both routes see the same state.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.List;

public class ARTILE implements Serializable {

	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getArticle_user_title() {
		return article_user_title;
	}
	public void setArticle_user_title(String article_user_title) {
		this.article_user_title = article_user_title;
	}
	public String getArticle_keyword_a() {
		return article_keyword_a;
	}
	public void setArticle_keyword_a(String article_keyword_a) {
		this.article_keyword_a = article_keyword_a;
	}
	public String getArticle_user_content() {
		return article_user_content;
	}
	public void setArticle_user_content(String article_user_content) {
		this.article_user_content = article_user_content;
	}
	public String getArticle_keyword_b() {
		return article_keyword_b;
	}
	public void setArticle_keyword_b(String article_keyword_b) {
		this.article_keyword_b = article_keyword_b;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getShop_logo() {
		return shop_logo;
	}
	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
	public int getArticle_user_id() {
		return article_user_id;
	}
	public void setArticle_user_id(int article_user_id) {
		this.article_user_id = article_user_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getArticle_user_class() {
		return article_user_class;
	}
	public void setArticle_user_class(int article_user_class) {
		this.article_user_class = article_user_class;
	}
	public int getArticle_user_type() {
		return article_user_type;
	}
	public void setArticle_user_type(int article_user_type) {
		this.article_user_type = article_user_type;
	}
	public int getIs_show() {
		return is_show;
	}
	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public int getShop_grade() {
		return shop_grade;
	}
	public void setShop_grade(int shop_grade) {
		this.shop_grade = shop_grade;
	}
	/**
	 * Times are kept as long values, unlike the string timestamps on ARTICLE_COMMENT.
	 */
	public long getArticle_user_time() {
		return article_user_time;
	}
	public void setArticle_user_time(long article_user_time) {
		this.article_user_time = article_user_time;
	}
	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * object.
	 */
	public List<RELEASE_IMG> getPic() {
		return pic;
	}
	/**
	 * Stores the given list reference as is; pic stays null until this setter or a direct
	 * assignment sets it.
	 */
	public void setPic(List<RELEASE_IMG> pic) {
		this.pic = pic;
	}
	public long getArticle_user_last_time() {
		return article_user_last_time;
	}
	public void setArticle_user_last_time(long article_user_last_time) {
		this.article_user_last_time = article_user_last_time;
	}
	/**
	 * Like getPic, hands back the live list, or null when none was set.
	 */
	public List<ARTICLE_COMMENT> getComment() {
		return comment;
	}
	public void setComment(List<ARTICLE_COMMENT> comment) {
		this.comment = comment;
	}

	/**
	 * No field has an initializer, so strings and lists start as null and numbers as 0 until
	 * something fills them.
	 */
	public String article_keyword_a; //关键字a
	public String article_keyword_b;	//关键字b	
	public String user_avatar;//用户头像
	public String user_name;	  			//用户名
	public String article_user_content; 
	public String article_user_title;//标题
	public String shop_name;	  			//店铺名
	public String shop_logo;	  			//店铺图标
	public int article_user_id;	//分享讨论ID
	public int user_id;	//用户ID
	public int article_user_class;//分享类别
	public int	article_user_type;	//类型
	public int	 is_show;	//是否显示
	public int shop_id;//商店ID
	public int shop_grade; //商店等级
	public long article_user_time;	//分享讨论时间
	/**
	 * Nothing in this class builds the image and comment lists, so callers must assign them.
	 */
	public List<RELEASE_IMG> pic;
	public long article_user_last_time;//最后更新时间
	public List<ARTICLE_COMMENT> comment;


	
}

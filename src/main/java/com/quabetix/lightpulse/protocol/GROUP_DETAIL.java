/*
 * Holds the details of one group-buy activity shown on the home page: goods, prices, shop,
 * organizer, comments, banner and image lists, and start and end times. It has no parsing method;
 * every field is private and reached only through its getter and setter pair, with goods_material
 * and activity_address declared after the accessors that use them.
 */
package com.quabetix.lightpulse.protocol;

import java.util.List;

/**
 * 首页 拼团
 */
	
public class GROUP_DETAIL {
	/**
	 * Prices are kept as strings, so present_price and original_price must be parsed before any
	 * arithmetic.
	 */
	private String original_price;//原价
	private int max_num;
	private String goods_explain;
	private String goods_model;
	private int activity_state;
	private int user_id;
	private String activity_type;
	private int shop_col;
	private String goods_size;
	private String activity_img;
	/**
	 * goods_num is the group size the activity requires while buy_num counts who has joined; with
	 * goods_num 5 and buy_num 3, two more buyers complete the group.
	 */
	private int goods_num;//拼团规定人数
	private int shop_id;
	private int activity_id;
	private String activity_subtitle;
	private String activity_name;
	private String shop_logo;
	private int shop_grade;
	private String shop_name;
	private int shop_evaluate_num;
	private String hx_username;
	private String user_name;
	private String user_avatar;
	private int is_black;
	/**
	 * comment, banner and img are lists with no initializer, so they stay null until their setters
	 * run.
	 */
	private List<COMMENT> comment;
	private List<String> banner;
	private int activity_num;
	private int shop_good_evaluate;// 评分
	private int is_show;// 是否显示立即购买,1：显示，其他：不显示
	private int buy_num;// 已拼团人数
	private String present_price;
	/**
	 * end_time and start_time are long values; the field comment on start_time calls it a
	 * timestamp.
	 */
	private long end_time;
	private String goods_power;//商品功率
	private String activity_title;
	private long start_time;//开始时间 时间戳
	private String url; 
	
	private List<String> img;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * activity_num is a separate count from goods_num, max_num and buy_num; nothing in this class
	 * relates them.
	 */
	public int getActivity_num() {
		return activity_num;
	}

	public void setActivity_num(int activity_num) {
		this.activity_num = activity_num;
	}

	public int getShop_good_evaluate() {
		return shop_good_evaluate;
	}

	public void setShop_good_evaluate(int shop_good_evaluate) {
		this.shop_good_evaluate = shop_good_evaluate;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public int getMax_num() {
		return max_num;
	}

	public void setMax_num(int max_num) {
		this.max_num = max_num;
	}

	public String getGoods_explain() {
		return goods_explain;
	}

	public void setGoods_explain(String goods_explain) {
		this.goods_explain = goods_explain;
	}

	public String getGoods_model() {
		return goods_model;
	}

	public void setGoods_model(String goods_model) {
		this.goods_model = goods_model;
	}

	public int getActivity_state() {
		return activity_state;
	}

	public void setActivity_state(int activity_state) {
		this.activity_state = activity_state;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public int getShop_col() {
		return shop_col;
	}

	public void setShop_col(int shop_col) {
		this.shop_col = shop_col;
	}

	public String getGoods_size() {
		return goods_size;
	}

	public void setGoods_size(String goods_size) {
		this.goods_size = goods_size;
	}

	public String getActivity_img() {
		return activity_img;
	}

	public void setActivity_img(String activity_img) {
		this.activity_img = activity_img;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_subtitle() {
		return activity_subtitle;
	}

	public void setActivity_subtitle(String activity_subtitle) {
		this.activity_subtitle = activity_subtitle;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public int getShop_grade() {
		return shop_grade;
	}

	public void setShop_grade(int shop_grade) {
		this.shop_grade = shop_grade;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public int getShop_evaluate_num() {
		return shop_evaluate_num;
	}

	public void setShop_evaluate_num(int shop_evaluate_num) {
		this.shop_evaluate_num = shop_evaluate_num;
	}

	public String getHx_username() {
		return hx_username;
	}

	public void setHx_username(String hx_username) {
		this.hx_username = hx_username;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Returns the raw flag; callers must test for exactly 1, since any other value, including 0
	 * and 2, means the buy button is hidden.
	 */
	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	/**
	 * goods_material is declared at the end of the class; Java lets the accessor refer to it
	 * before its declaration.
	 */
	public String getGoods_material() {
		return goods_material;
	}

	public void setGoods_material(String goods_material) {
		this.goods_material = goods_material;
	}

	public String getActivity_address() {
		return activity_address;
	}

	public void setActivity_address(String activity_address) {
		this.activity_address = activity_address;
	}

	public int getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}

	/**
	 * end_time is set only through setEnd_time; the class never compares it with start_time.
	 */
	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getGoods_power() {
		return goods_power;
	}

	public void setGoods_power(String goods_power) {
		this.goods_power = goods_power;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	/**
	 * Returns the start time as a long timestamp; its unit is not fixed by this class.
	 */
	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public String getPresent_price() {
		return present_price;
	}

	public void setPresent_price(String present_price) {
		this.present_price = present_price;
	}

	public int getIs_black() {
		return is_black;
	}

	public void setIs_black(int is_black) {
		this.is_black = is_black;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	public List<String> getImg() {
		return img;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list are visible here.
	 */
	public void setImg(List<String> img) {
		this.img = img;
	}

	public List<String> getBanner() {
		return banner;
	}

	public void setBanner(List<String> banner) {
		this.banner = banner;
	}

	/**
	 * Returns the COMMENT list reference, which is null until setComment is called.
	 */
	public List<COMMENT> getComment() {
		return comment;
	}

	public void setComment(List<COMMENT> comment) {
		this.comment = comment;
	}


	/**
	 * Like the other String fields, these start as null until their setters run.
	 */
	private String goods_material;
	private String activity_address;
	
}

/*
 * Holds one marketplace user profile parsed from server JSON and later sent back as form
 * parameters. fromJson reads the common fields, then branches on user_class. A buyer (0) gets
 * region, shop-name, brand, label and picture fields, and each JSON array is kept both as a list
 * of items and as a comma-joined string. Any other class gets the shop name, the shop brands and
 * SHOP.ASSORT product and category lists. getCertificateParams goes the other way, turning these
 * fields into a map keyed by the same server names, and several getters replace null with an empty
 * string or a fallback value.
 */
package com.quabetix.lightpulse.protocol;

import android.text.TextUtils;

import com.quabetix.lightpulse.Utils.db.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class USER implements Serializable {
	
	public static final int NO = 0;
	public static final int ING = 1;
	public static final int SUCCESS = 2;
	public static final int FAIL = 3;
	/** 买家 */
	public static final int USER_BUYER = 0;
	/** 卖家 */
	public static final int USER_SELLER = 1;
	/** 配件商 */
	public static final int USER_PEIJIAN = 2;
	
	public static int normal_member = 0;//普通商户
	public static int shop_grade_gold = 1;//金牌
	public static int shop_grade_diamond = 2;
	
	/**
	 * Filled only by fromJson's non-buyer branch, from the shop_product and shop_assort arrays.
	 * getCertificateParams does not read them and takes the ids as arguments instead.
	 */
	public List<SHOP.ASSORT> shop_product = new ArrayList<SHOP.ASSORT>();
	public List<SHOP.ASSORT> shop_assort = new ArrayList<SHOP.ASSORT>();

	/**
	 * Changing this value makes objects serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	
	private int user_id;
	private String nickname = "";
	private String user_name;
	private String user_avatar;
	private String cate;//分类
	private int integral;
	/**
	 * Province and city start as empty strings, and fromJson sets them only for buyers. For other
	 * classes getLocation therefore yields an empty string unless the setters are used.
	 */
	private String user_province = "";
	private String user_city= "";
	private int user_province_id;
	private int user_city_id;
	private String user_market;// 所属商区
	private String user_shop_name;// 店铺名
	private String user_brand;// 经营品牌
	private String user_certificate;// 从业资格证图片 路径
	private String user_label;// 分类 例子：1,2,3
	private String user_pic;// 店铺照片 例子：1,2,3
	private String email;
	private String sex = "男";
	private String user_mobile="";
	public int user_state;// 0：表示 驳回； 1：表示审核中；2：表示 审核通过
	private String hx_username;// 环信登录用户名
	private String tel;// 服务热线电话
	private String name;// 自定义username系列
	private int is_friend;// 好友状态
	private String evaluate;//评语
	private int deal;//交易量
	private String down_url;//分享下载地址
	private String code_url;//页面代码地址
	private String android_url;//android 下载地址
	private String phone;
	
	public String getDown_url() {
		return down_url;
	}
	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}
	public String getCode_url() {
		return code_url;
	}
	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public String getAndroid_url() {
		return android_url;
	}
	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public int order_a;// 我是买家-已购买
	public int order_b;// 我是买家-代发货
	public int order_c;// 我是买家-待收货
	public int order_d;// 我是买家-待评价
	public int order_e;// 我是卖家-待处理


	private int user_class;// 用户类型 0：买家，1：卖家
	// 卖家多出以下字段
	private String shop_brand;
	private String shop_name;
	private int shop_grade;

	private int shop_good_evaluate;//好评率
	private int shop_evaluate_num;//评论量
	public int getShop_good_evaluate() {
		return shop_good_evaluate;
	}
	public void setShop_good_evaluate(int shop_good_evaluate) {
		this.shop_good_evaluate = shop_good_evaluate;
	}
	public int getShop_evaluate_num() {
		return shop_evaluate_num;
	}
	public void setShop_evaluate_num(int shop_evaluate_num) {
		this.shop_evaluate_num = shop_evaluate_num;
	}
	
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUser_id_str() {
		return String.valueOf(user_id);
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getNickname() {
		// Falls back to user_name when nickname is null or empty. fromJson never sets nickname, so
		// a freshly parsed user shows user_name until setNickname gets a non-empty value.
		return nickname==null || "".equals(nickname)?user_name:nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_city() {
		return user_city;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	
	public String getUser_province() {
		return user_province;
	}
	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUser_mobile() {
		// Stores the empty string back into the field when it was null, so after this call the
		// field stays non-null until setUser_mobile(null) is called again.
		if(user_mobile==null) user_mobile="";
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	
	public String getHx_username() {
		return hx_username;
	}
	public void setHx_username(String hx_username) {
		this.hx_username = hx_username;
	}
	
	public int getUser_class() {
		return user_class;
	}
	public void setUser_class(int user_class) {
		this.user_class = user_class;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
	public int getIs_friend() {
		return is_friend;
	}
	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}
	
	
	public int getDeal() {
		return deal;
	}
	public void setDeal(int deal) {
		this.deal = deal;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	
	public String getUser_certificate() {
		return user_certificate;
	}
	public void setUser_certificate(String user_certificate) {
		this.user_certificate = user_certificate;
	}
	public int getUser_province_id() {
		return user_province_id;
	}
	public void setUser_province_id(int user_province_id) {
		this.user_province_id = user_province_id;
	}
	public int getUser_city_id() {
		return user_city_id;
	}
	public void setUser_city_id(int user_city_id) {
		this.user_city_id = user_city_id;
	}
	public String getUser_market() {
		return user_market;
	}
	public void setUser_market(String user_market) {
		this.user_market = user_market;
	}
	public String getUser_shop_name() {
		return user_shop_name;
	}
	public void setUser_shop_name(String user_shop_name) {
		this.user_shop_name = user_shop_name;
	}
	public String getUser_brand() {
		return user_brand;
	}
	public void setUser_brand(String user_brand) {
		this.user_brand = user_brand;
	}
	public String getUser_label() {
		return user_label;
	}
	public void setUser_label(String user_label) {
		this.user_label = user_label;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getShop_brand() {
		return shop_brand;
	}
	public void setShop_brand(String shop_brand) {
		this.shop_brand = shop_brand;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public int getShop_grade() {
		return shop_grade;
	}
	public void setShop_grade(int shop_grade) {
		this.shop_grade = shop_grade;
	}
	public int getUser_state() {
		return user_state;
	}
	public void setUser_state(int user_state) {
		this.user_state = user_state;
	}
	/**
	 * Builds a new USER from a non-null JSON object. Missing keys read as 0 for ints and as empty
	 * strings for optString, while missing arrays leave the joined strings null and the lists
	 * empty. user_id, nickname, integral, email and several other fields are not read and keep
	 * their defaults.
	 */
	public static USER fromJson(JSONObject json) {
		USER user = new USER();
		user.user_class = json.optInt("user_class");
		user.phone = json.optString("phone");
		user.user_name = json.optString("user_name");
		user.user_certificate = json.optString("user_certificate");
		user.user_avatar = json.optString("user_avatar");
		user.is_friend = json.optInt("is_friend");
		user.user_market = json.optString("user_market");
		user.user_mobile = json.optString("user_mobile");
		user.cate = json.optString("cate");
		user.hx_username = json.optString("hx_username");
		user.shop_good_evaluate = json.optInt("shop_good_evaluate");
		user.shop_evaluate_num = json.optInt("shop_evaluate_num");
		user.user_state = json.optInt("user_state");
		user.login_check_token =  json.optString("login_check_token");
		user.pushtag = json.optString("pushtag");
		user.setShortdesc(json.optString("shortdesc"));
		user.officdesc = json.optString("officdesc");
		// Only user_class 0 takes the buyer branch. Seller (1), parts dealer (2) and any other
		// value read the shop fields instead, leaving the buyer region fields at their defaults.
		if (user.user_class == USER.USER_BUYER) {// 买家
			user.user_shop_name = json.optString("user_shop_name");
			user.user_province = json.optString("user_province");
			user.user_city = json.optString("user_city");
			user.user_city_id = json.optInt("user_city_id");
			user.user_province_id = json.optInt("user_province_id");
			
			// Each array element is kept in user_brand_list, and its text is appended to
			// user_brand, so elements A and B give "A,B". An empty or absent array leaves
			// user_brand null.
			JSONArray ps = json.optJSONArray("user_brand");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					USER_BRAND item = USER_BRAND.fromJson(ps.optJSONObject(i));
					if(i==0)
						user.user_brand = item.user_brand;
					else
						user.user_brand+=","+item.user_brand;
					user.user_brand_list.add(item);
				}
			}
			
			// Labels and pictures are joined the same way into user_label and user_pic, with the
			// pictures taken from each item's user_pic_url.
			ps = json.optJSONArray("user_label");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					USER_LABEL item = USER_LABEL.fromJson(ps.optJSONObject(i));
					if(i==0)
						user.user_label = item.user_label;
					else
						user.user_label+=","+item.user_label;
					user.user_label_list.add(item);
				}
			}
			
			ps = json.optJSONArray("user_pic");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					USER_PIC item = USER_PIC.fromJson(ps.optJSONObject(i));
					if(i==0)
						user.user_pic = item.user_pic_url;
					else
						user.user_pic+=","+item.user_pic_url;
					user.user_pic_list.add(item);
				}
			}

		} else {
			// Shop users get shop_brand joined by commas like the buyer brands. shop_product and
			// shop_assort are parsed as SHOP.ASSORT items with no joined string, and
			// shop_assort_list and shop_product_list are not filled here.
			user.shop_name = json.optString("shop_name");

			JSONArray ps = json.optJSONArray("shop_brand");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					SHOP_BRAND item = SHOP_BRAND
							.fromJson(ps.optJSONObject(i));
					if(i==0)
						user.shop_brand = item.shop_brand;
					else
						user.shop_brand+=","+item.shop_brand;
					user.shop_brand_list.add(item);
				}
			}

			ps = json.optJSONArray("shop_product");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					SHOP.ASSORT item = SHOP.ASSORT.fromJson(ps.optJSONObject(i));
					user.shop_product.add(item);
				}
			}
			
			ps = json.optJSONArray("shop_assort");
			if (ps != null) {
				for (int i = 0; i < ps.length(); i++) {
					SHOP.ASSORT item = SHOP.ASSORT.fromJson(ps.optJSONObject(i));
					user.shop_assort.add(item);
				}
			}
		}
		return user;
	}
	
	/**
	 * Local path of a certificate image to upload. It is separate from user_certificate, which
	 * holds the value read from the server, and only getCertificateParams reads it.
	 */
	public String certificate_path;
	/**
	 * Builds the request map for submitting the profile. Ints are boxed, String fields may go in
	 * as null, and the certificate goes in as a File only when certificate_path is non-empty. The
	 * product and category ids come from the caller rather than from this object.
	 */
	public HashMap<String, Object> getCertificateParams(String shop_product_ids,String shop_assort_ids){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", this.user_name);
		map.put("phone", this.phone);
		if(!TextUtils.isEmpty(certificate_path))
			map.put("user_certificate", new File(certificate_path));
		// Any class other than seller (1) or parts dealer (2) sends the buyer fields. Brands,
		// labels and pictures go as the comma-joined strings built by fromJson or set through the
		// setters.
		if(this.getUser_class()!=USER.USER_SELLER&&this.getUser_class()!=USER.USER_PEIJIAN){
			map.put("user_province_id", user_province_id);
			map.put("user_city_id", user_city_id);
			map.put("user_market", this.user_market);
			map.put("user_shop_name", this.user_shop_name);
			map.put("user_brand", this.user_brand);
			map.put("user_label", this.user_label);
			map.put("user_pic", this.user_pic);
		}else{
			map.put("shop_brand", this.shop_brand);
			map.put("shop_name", this.shop_name);
			map.put("shop_product", shop_product_ids);
			map.put("shop_assort", shop_assort_ids);
		}
		return map;
	}
	
	/**
	 * fromJson fills the brand, label and picture lists and shop_brand_list. Items are only
	 * appended, so each list holds what one parse produced for a new object.
	 */
	public ArrayList<SHOP_ASSORT> shop_assort_list = new ArrayList<SHOP_ASSORT>();
	public ArrayList<SHOP_BRAND> shop_brand_list = new ArrayList<SHOP_BRAND>();
	public ArrayList<SHOP_PRODUCT> shop_product_list = new ArrayList<SHOP_PRODUCT>();
	public ArrayList<USER_BRAND> user_brand_list = new ArrayList<USER_BRAND>();
	public ArrayList<USER_LABEL> user_label_list = new ArrayList<USER_LABEL>();
	public ArrayList<USER_PIC> user_pic_list = new ArrayList<USER_PIC>();
	private String login_check_token;//登录验证串 跟user_id 进行验证
	private String pushtag;
	public String getLogin_check_token() {
		return login_check_token;
	}
	public void setLogin_check_token(String login_check_token) {
		this.login_check_token = login_check_token;
	}
	public String getLocation(){
		// Concatenates with no separator, so province "P" and city "C" give "PC". A null field set
		// through a setter shows up as the text "null".
		return this.getUser_province()+this.getUser_city();
	}
	public String getPushtag() {
		// Like getUser_mobile, normalizes a null tag to "" and stores it in the field.
		if(pushtag==null) pushtag = "";
		return pushtag;
	}
	public void setPushtag(String pushtag) {
		this.pushtag = pushtag;
	}
	/**
	 * Splits the comma-separated tags, so "a,b" gives {"a","b"}, and a null or empty tag gives an
	 * empty array. String.split drops trailing empty parts, so "a,b," also gives two tags, while
	 * "a,,b" keeps an empty middle entry.
	 */
	public String[] getPushTagList(){
		if(StringUtils.isNullOrEmpty(pushtag)) 
			return new String[]{};
		return this.pushtag.split(",");
	}
	
	
	private String shortdesc;
	public String getShortdesc() {
		return shortdesc;
	}
	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}
	public String getOfficdesc() {
		return officdesc;
	}
	public void setOfficdesc(String officdesc) {
		this.officdesc = officdesc;
	}
	private String officdesc;
	// -------------------- 商户设置
	/** 配件商独有 */
	private ShopSetting shopSetting;
	/**
	 * Returns a fresh default ShopSetting without storing it when none is set, so changes to that
	 * object are lost unless passed to setShopSetting. isNoShopSetting tells the two cases apart.
	 */
	public ShopSetting getShopSetting() {
		if(shopSetting==null){
			return new ShopSetting();
		}else{
			return shopSetting;
		}
	}
	/** 商户设置是否为null */
	public boolean isNoShopSetting(){
		return shopSetting==null?true:false;
	}
	
	public void setShopSetting(ShopSetting shopSetting) {
		this.shopSetting = shopSetting;
	}

}

/*
 * A posting record that fromJson fills from JSON and getReleaseParams turns back into a parameter
 * map. clear resets the editable fields but leaves the ids and sendtype untouched. The string
 * constants are text labels, and the int constants are sendtype codes.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RELEASE implements Serializable {

	public static final String TYPE_0 = "全部", BUYER_TYPE_1 = "其他信息",
			BUYER_TYPE_2 = "找灯", BUYER_TYPE_3 = "找合作厂家", BUYER_TYPES_1 = "灯都卖场",
			BUYER_TYPES_2 = "灯都街铺", BUYER_TYPES_3 = "无铺企业", SELLER_TYPE_1 = "其他信息",
			SELLER_TYPE_2 = "新款、爆款", SELLER_TYPE_3 = "找经销商";

	public static final String FITTING_BUY_TYPE_1 = "其他信息", FITTING_BUY_TYPE_2 = "找配件",
			FITTING_BUY_TYPE_3 = "找合作", FITTING_SALE_TYPE_1 = "其他信息",
			FITTING_SALE_TYPE_2 = "供应配件", FITTING_SALE_TYPE_3 = "找合作";

	/**
	 * The sendtype codes are 0, 1, 20 and 21. fromJson reads sendtype with optInt, so a missing
	 * key gives 0, the same as SENDTYPE_JINGXIAOSHANG.
	 */
	public static final int SENDTYPE_JINGXIAOSHANG = 0,
			SENDTYPE_CHANGJIA = 1, SENDTYPE_PEIJIAN_BUY = 20,
			SENDTYPE_PEIJIAN_SALE = 21;

	public String article_user_time;
	public String article_user_title;
	public String article_user_content;
	public int article_user_id;
	public int user_id;
	public int article_user_type;
	public int article_user_class;
	public String article_keyword_a;
	public String article_keyword_b;
	public String article_pic_url;
	public String user_avatar;
	public String user_name;
	public String shop_logo;
	public String shop_name;
	public String pic;
	public int sendtype;
	public ArrayList<RELEASE_IMG> img_list = new ArrayList<RELEASE_IMG>();

	/**
	 * Neither article_pic_url nor img_list is read here, so after parsing the URL is null and the
	 * list is empty.
	 */
	public static RELEASE fromJson(JSONObject object) {
		RELEASE release = new RELEASE();
		release.pic = object.optString("pic");
		release.article_user_id = object.optInt("article_user_id");
		release.user_id = object.optInt("user_id");
		release.article_user_title = object.optString("article_user_title");
		release.article_user_content = object.optString("article_user_content");
		release.article_user_time = object.optString("article_user_time");
		release.article_user_class = object.optInt("article_user_class");
		release.article_keyword_a = object.optString("article_keyword_a");
		release.article_keyword_b = object.optString("article_keyword_b");
		release.article_user_type = object.optInt("article_user_type");
		release.user_avatar = object.optString("user_avatar");
		release.user_name = object.optString("user_name");
		release.shop_logo = object.optString("shop_logo");
		release.shop_name = object.optString("shop_name");
		release.sendtype = object.optInt("sendtype");
		return release;
	}

	/**
	 * article_user_id, user_id, sendtype and the display fields keep their values. A cleared
	 * record still carries the same id into getReleaseParams.
	 */
	public void clear() {
		img_list.clear();
		article_user_title = "";
		article_user_content = "";
		article_user_class = 0;
		article_keyword_a = "";
		article_keyword_b = "";
		article_pic_url = "";
	}

	/**
	 * The map is built key by key from the fields. Strings that were never set stay null in the
	 * map, since HashMap accepts null values.
	 */
	public HashMap<String, Object> getReleaseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The id goes in only when it is nonzero. A new record with id 0 sends no article_user_id,
		// while id 57 sends article_user_id=57.
		if (article_user_id != 0) {
			params.put("article_user_id", article_user_id);
		}
		params.put("article_user_title", article_user_title);
		params.put("article_user_content", article_user_content);
		params.put("article_user_class", article_user_class);
		params.put("article_keyword_a", article_keyword_a);
		params.put("article_keyword_b", article_keyword_b);
		params.put("article_pic_url", article_pic_url);
		params.put("sendtype", sendtype);
		return params;
	}

}

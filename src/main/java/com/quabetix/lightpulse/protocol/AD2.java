/*
 * Describes a configurable banner slot with up to three images and titles, built from JSON by
 * fromJson. The PAGE_ and TYPE_ constants are not read inside this class, and fromJson copies page
 * and type exactly as received without checking them against these values.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class AD2 implements Serializable {
	public static final String PAGE_HOME = "home";//主页
	public static final String PAGE_NEWS = "news";//新闻
	public static final String PAGE_WONDERFUL = "wonderful";//精彩
	public static final String PAGE_STORE = "store";//商铺
	public static final String PAGE_STREET = "street";//商街
	public static final String PAGE_STORE_FLOOR = "store-floor";//商铺楼层
	public static final String PAGE_MAIN_CLASSIFY = "mainclassify";//主要分类
	public static final String PAGE_SUBCLASSIFY = "subclassify";//子分类
	public static final String PAGE_FITTING_HOME = "fitting";//装修公司主页
	public static final String PAGE_FITTING_STREET = "fittingstreet";//装修公司街
	public static final String PAGE_FITTING_STORE = "fittingstore";//装修公司商铺
	public static final String PAGE_FITTING_CATE_MAIN = "fittingmaincate";//装修公司最大分类
	public static final String PAGE_FITTING_CATE_SUB = "fittingsubcate";//装修公司子分类
	public static final String PAGE_FITTING_FACTORY = "fittingfactory";//装修公司厂家
	public static final String PAGE_NOSHOP = "noshop";//无店铺的主页
	
	/**
	 * TYPE_EMPTY is 0, the same value optInt gives when the type key is missing, so a slot whose
	 * JSON has no type reads as empty.
	 */
	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_WEB = 1;//加载网页
	public static final int TYPE_SHOP = 2;//加载店铺
	public static final int TYPE_USER = 3;//加载用户个人发布
	public static final int TYPE_RELEASE = 4;//加载个人发布明细
	public static final int TYPE_GOODS = 5;//加载商品
	public static final int TYPE_ORDER = 6;//加载订单
	public static final int TYPE_ARTICLE = 7;//加载云媒种子
	

	/**
	 * The field defaults only apply to objects made with new AD2(). fromJson overwrites every one
	 * of these fields, replacing a missing key with 0 or an empty string.
	 */
	public Integer keyid = 0;
	public String img1 = "";
	public String img2 = "";
	public String img3 = "";
	public String title1 = "";
	public String title2 = "";
	public String title3 = "";
	public Integer type = 0; //数据类型
	public Integer status = 0; //是否可用
	public String remark = "";
	public String linkdata = ""; //关联数据
	public Integer sort = 0;
	public String page = "";
	public Integer showtype = 0; // 显示类型
	/**
	 * Starts at 1, but fromJson stores optInt's 0 when isdefault is absent, so a parsed slot with
	 * no such key ends up non-default.
	 */
	public Integer isdefault = 1; // 是否默认
	public String pagetag = "";
	
	
	public static AD2 fromJson(JSONObject json){
		AD2 item = new AD2();
		// optInt returns a primitive int that is boxed into the Integer fields, so these never
		// become null through fromJson.
		item.keyid = json.optInt("keyid");
		item.img1 = json.optString("img1");
		item.img2 = json.optString("img2");
		item.img3 = json.optString("img3");
		item.title1 = json.optString("title1");
		item.title2 = json.optString("title2");
		item.title3 = json.optString("title3");
		item.type = json.optInt("type");
		item.status = json.optInt("status");
		item.remark = json.optString("remark");
		item.linkdata = json.optString("linkdata");
		item.sort = json.optInt("sort");
		item.page = json.optString("page");
		item.showtype = json.optInt("showtype");
		item.isdefault = json.optInt("isdefault");
		item.pagetag = json.optString("pagetag");
		return item;
	}
}

/*
 * A single push message parsed from JSON into public fields, with named int codes for its type.
 * The class is Serializable and has a fixed serialVersionUID.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMessageItem implements Serializable {
	/**
	 * A fixed UID keeps previously serialized items readable after the fields change, as long as
	 * the changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int keyid;
	public String title;
	public int dataId;
	public String dataStr;
	public int type;
	public int sendid;
	public String sendname;
	public int userId;
	public long sendtime;
	public int isread;
	public String channel;
	public String icon;
	public String tips;
	

	/**
	 * The type codes are not contiguous: 0 to 10, then 101, 108, 109, 201, 209, 307 and 1020 to
	 * 1023. A range check on type would misread them.
	 */
	public final static int TYPE_MSG = 0;
	public final static int TYPE_ORDER = 1;//订单消息
	public final static int TYPE_PUBLISH = 2;
	public final static int TYPE_FEEDBACK = 3;// 咨询回复
	public final static int TYPE_WEB = 4;// 链接
	public final static int TYPE_PRRDUCT= 5;// 商品
	public final static int TYPE_SHOP = 6;// 店铺
	public final static int TYPE_USER=7;// 用户
	public final static int TYPE_PIN=8;// 拼团
	public final static int type_activity = 9;// 活动
	public final static int type_groupbuy = 10;// 拼团
	public final static int type_topic_review = 101;// 话题评论
	public final static int type_topic_vote= 201;// 话题投票
	public final static int type_activity_review= 109;// 活动
	public final static int type_activity_vote= 209;// 活动
	
	public final static int type_ad_review= 108;// 广告评论
	
	public final static int type_seller_review= 1021;// 卖家消息
	public final static int type_buyer_review= 1020;//买家
	public final static int type_partyneed_review= 1022;
	public final static int type_partysedd_review= 1023;
	public final static int type_shop_browse = 307;//新的记录,谁看过,
	
	public static PushMessageItem fromJson(JSONObject object) {
		PushMessageItem item = new PushMessageItem();
		item.keyid = object.optInt("keyid");
		item.title = object.optString("title");
		item.dataId = object.optInt("dataId");
		item.dataStr = object.optString("dataStr");
		// A missing or non-numeric type yields 0, so such a message compares equal to TYPE_MSG.
		item.type = object.optInt("type");
		item.sendid = object.optInt("sendid");
		item.sendname = object.optString("sendname");
		item.userId = object.optInt("userId");
		// sendtime is a long here, while PushMessage keeps sendTime as a string.
		item.sendtime = object.optLong("sendtime");
		item.isread = object.optInt("isread");
		item.channel = object.optString("channel");
		item.icon = object.optString("icon");
		item.tips = object.optString("tips");
		return item;
	}
}

// Stand-in backend (see BackendServer): the shapes several routes share (user cards, shop cards) and shared writes.
package com.quabetix.lightpulse.server;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.quabetix.lightpulse.server.Store.o;

class Views {

	/** The user record of this id, or an empty record. */
	static JSONObject user(Store s, int id) {
		JSONObject u = s.get("users", "user_id", id);
		return u == null ? new JSONObject() : u;
	}

	/** The shop of this user; refused (ret 1) when the user has none. */
	static JSONObject shopOf(Store s, int userId) {
		JSONObject shop = s.get("shops", "user_id", userId);
		if (shop == null) {
			throw Req.fail(1, "店铺不存在");
		}
		return shop;
	}

	/** 1 friends, 2 other is on my blacklist, 0 none. */
	static int friend(Store s, int me, int other) {
		for (JSONObject f : s.list("friends")) {
			if (f.optInt("user_id") == me && f.optInt("friend_id") == other) {
				return f.optInt("state");
			}
		}
		return 0;
	}

	static boolean follows(Store s, int fan, int target) {
		return s.count("attentions", a -> a.optInt("fansid") == fan && a.optInt("userid") == target) > 0;
	}

	/** CHAT_USER: a user's public card as the PHP lists give it. */
	static JSONObject chatUser(Store s, int me, JSONObject u) {
		return o("user_id", u.optInt("user_id"), "user_name", u.optString("user_name"), "user_avatar", u.optString("user_avatar"),
				"user_state", u.optInt("user_state"), "user_class", u.optInt("user_class"), "hx_username", u.optString("hx_username"),
				"user_mobile", u.optString("user_mobile"), "is_friend", friend(s, me, u.optInt("user_id")),
				"filter", letter(u.optString("user_name")));
	}

	/** The index letter of a name: the upper-case first letter of its pinyin (of the name itself when not Chinese), or "#". */
	static String letter(String name) {
		String[] py = name.isEmpty() ? null : PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
		String first = py != null && py.length > 0 ? py[0] : name;
		return first.matches("(?s)[A-Za-z].*") ? first.substring(0, 1).toUpperCase() : "#";
	}

	/** USERX: a user's card as the JAVA backend gives it; attention = the viewer follows the user. */
	static JSONObject userx(Store s, int me, JSONObject u) {
		int id = u.optInt("user_id");
		return o("userId", id, "userName", u.optString("user_name"), "userAvatar", u.optString("user_avatar"),
				"userMobile", u.optString("user_mobile"), "userClass", u.optInt("user_class"), "userState", u.optInt("user_state"),
				"hxUsername", u.optString("hx_username"), "phone", u.optString("phone"), "shortdesc", u.optString("shortdesc"),
				"salesId", u.optString("salesId"), "userCreateTime", u.optLong("create_time"), "attention", follows(s, me, id));
	}

	/** SHOP: the shop with the viewer's is_col / is_black, its live collect and review counts, owner's hx name and products. */
	static JSONObject shop(Store s, int me, JSONObject shop) throws Exception {
		int sid = shop.optInt("shop_id"), uid = shop.optInt("user_id");
		JSONObject u = user(s, uid);
		JSONArray products = new JSONArray();
		JSONArray own = u.optJSONArray("shop_product");
		for (int i = 0; own != null && i < own.length(); i++) {
			JSONObject a = own.getJSONObject(i);
			products.put(Store.merge(a).put("shop_product_id", a.optInt("shop_assort_id")).put("shop_product", a.optString("shop_assort")));
		}
		JSONObject out = Store.merge(shop);
		java.util.List<JSONObject> cs = s.where("comments", c -> c.optInt("user_id") == uid);
		String[] labels = {"款式好", "质量好", "包装好", "发货速度快", "售后服务好"};
		for (int i = 0; i < labels.length; i++) {
			String l = labels[i];
			out.put("lable_" + (char) ('a' + i), cs.stream().filter(c -> Store.csv(c.optString("comment_label")).contains(l)).count());
		}
		return out.put("shop_evaluate_num", cs.size()).put("shop_good_evaluate", cs.stream().filter(c -> c.optInt("comment_star") >= 4).count())
				.put("shop_common_evaluate", cs.stream().filter(c -> c.optInt("comment_star") / 2 == 1).count())
				.put("shop_bad_evaluate", cs.stream().filter(c -> c.optInt("comment_star") <= 1).count())
				.put("shop_col", s.count("cols", c -> c.optInt("shop_id") == sid))
				.put("is_col", s.count("cols", c -> c.optInt("shop_id") == sid && c.optInt("user_id") == me) > 0 ? 1 : 0)
				.put("is_black", friend(s, me, uid) == 2 ? 1 : 0).put("hx_username", u.optString("hx_username"))
				.put("shop_product", products);
	}

	/** ShopItem: the JAVA backend's shop card with the owner's products as Assort. */
	static JSONObject shopItem(Store s, JSONObject shop) throws Exception {
		JSONObject u = user(s, shop.optInt("user_id"));
		JSONArray products = new JSONArray();
		JSONArray own = u.optJSONArray("shop_product");
		for (int i = 0; own != null && i < own.length(); i++) {
			JSONObject a = own.getJSONObject(i);
			products.put(o("shopAssort", a.optString("shop_assort"), "shopAssortId", a.optInt("shop_assort_id"),
					"userId", a.optInt("user_id"), "assortType", a.optInt("assort_type")));
		}
		return o("shopId", shop.optInt("shop_id"), "userId", shop.optInt("user_id"), "shopName", shop.optString("shop_name"),
				"shopLogo", shop.optString("shop_logo"), "shopGrade", shop.optInt("shop_grade"), "descaddress", shop.optString("descaddress"),
				"officdesc", u.optString("officdesc"), "publicitypic", shop.optString("publicitypic", shop.optString("shop_logo")),
				"product", products);
	}

	/** A copy of the row with the user_name and user_avatar of its user (idKey). */
	static JSONObject named(Store s, JSONObject row, String idKey) throws Exception {
		JSONObject u = user(s, row.optInt(idKey));
		return Store.merge(row).put("user_name", u.optString("user_name")).put("user_avatar", u.optString("user_avatar"));
	}

	/** named, with the shop_name and shop_logo of the row's user_id's shop ("" without one). */
	static JSONObject namedAtShop(Store s, JSONObject row, String idKey) throws Exception {
		JSONObject shop = s.get("shops", "user_id", row.optInt("user_id"));
		return named(s, row, idKey).put("shop_name", shop == null ? "" : shop.optString("shop_name"))
				.put("shop_logo", shop == null ? "" : shop.optString("shop_logo"));
	}

	/** Records that the user looked at another user's shop (the shop's visitors and the user's browse history). */
	static void visit(Store s, int me, JSONObject shop) throws Exception {
		if (me == 0 || shop.optInt("user_id") == me) {
			return;
		}
		s.remove("previews", p -> p.optInt("user_id") == me && p.optInt("shop_id") == shop.optInt("shop_id"));
		s.insert("previews", "shop_preview_id", o("user_id", me, "shop_id", shop.optInt("shop_id"), "preview_time", Store.secs()));
	}

	/** Sends a push message (message/* routes) to a user. */
	static Object push(Store s, int userId, String channel, String title, int type, int dataId) throws Exception {
		return Req.none(s.insert("messages", "keyid", o("userId", userId, "channel", channel, "title", title, "dataId", dataId, "dataStr", "",
				"type", type, "sendid", 0, "sendname", "灯脉小助手", "sendtime", Store.ms(), "isread", 0, "icon", "", "tips", "")));
	}
}

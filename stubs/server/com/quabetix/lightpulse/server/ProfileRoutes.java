// Stand-in backend (see BackendServer): certification, visitors and browse history, collects, badges and feedback.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class ProfileRoutes {

	static void register(BackendServer s) {
		s.route("php", "user/certificate", r -> AccountRoutes.fromJsonUser(r.store, certify(r, true), null));
		s.route("php", "user/certificate_img", r -> AccountRoutes.gsonUser(r.store, certify(r, false), r.str("login_check_token")));
		s.route("java", "user/updatedesc", r -> {
			JSONObject me = r.user().put("shortdesc", r.str("desc"));
			return Views.userx(r.store, me.optInt("user_id"), me);
		});
		// visitors of my shop / of a shop, my browse history
		s.route("php", "shop/preview", r -> r.phpPage(visitors(r, myShop(r)), 10));
		s.route("php", "shop/previewall", r -> new JSONObject().put("list", Store.array(visitors(r, r.rec("shops", "shop_id", "shopid", "店铺")))));
		s.route("php", "shop/radar", r -> new JSONObject().put("list", Req.slice(visitors(r, myShop(r)), 0, 5)));
		s.route("php", "shop/preview_del", r -> {
			int shop = myShop(r).optInt("shop_id"), id = r.id("shop_preview_id");
			r.refuse(!r.store.remove("previews", p -> p.optInt("shop_preview_id") == id && p.optInt("shop_id") == shop), "记录不存在");
			return null;
		});
		s.route("php", "user/preview", r -> {
			int me = r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("previews", p -> p.optInt("user_id") == me), "preview_time", true),
					p -> Views.shop(r.store, me, r.store.get("shops", "shop_id", p.optInt("shop_id")))
							.put("shop_preview_id", p.optInt("shop_preview_id")).put("preview_time", p.optLong("preview_time"))), 10);
		});
		s.route("php", "user/preview_del", r -> {
			int me = r.me(), id = r.id("shop_preview_id");
			r.refuse(!r.store.remove("previews", p -> p.optInt("user_id") == me && (id == 0 || p.optInt("shop_preview_id") == id)) && id != 0,
					"记录不存在");
			return null;
		});
		// collects (shop/col, shop/col_del in ShopRoutes) and fans
		s.route("php", "shop/my_col", r -> {
			int shop = myShop(r).optInt("shop_id"), me = r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("cols", c -> c.optInt("shop_id") == shop), "time", true),
					c -> Views.chatUser(r.store, me, Views.user(r.store, c.optInt("user_id")))), 10);
		});
		s.route("php", "shop/fans", r -> {
			int me = r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("attentions", a -> a.optInt("userid") == me), "recordtime", true),
					a -> Views.chatUser(r.store, me, Views.user(r.store, a.optInt("fansid")))), 10);
		});
		s.route("php", "user/my_col", r -> {
			int me = r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("cols", c -> c.optInt("user_id") == me), "time", true),
					c -> Views.shop(r.store, me, r.store.get("shops", "shop_id", c.optInt("shop_id")))), 10);
		});
		// badges of the profile tab: new collects of my shop, orders waiting for payment, finished orders
		s.route("php", "user/message", r -> {
			JSONObject me = r.user();
			int id = me.optInt("user_id");
			JSONObject shop = r.store.get("shops", "user_id", id);
			int sid = shop == null ? -1 : shop.optInt("shop_id");
			return o("col", r.store.count("cols", c -> c.optInt("shop_id") == sid && c.optLong("time") > me.optLong("seen_col")),
					"order_take", orders(r, me, 1, "seen_take"), "order_close", orders(r, me, 4, "seen_close"));
		});
		s.route("php", "user/message_del", r -> {
			int type = r.id("type");
			r.refuse(type < 1 || type > 3, "类型错误");
			r.user().put(new String[]{"", "seen_close", "seen_take", "seen_col"}[type], Store.secs());
			return null;
		});
		// feedback
		s.route("php", "user/opinion", r -> {
			r.store.insert("opinions", "opinion_id", o("user_id", r.me(), "opinion", r.need("opinion", "请填写反馈内容"),
					"opinion_img", new JSONArray(Store.csv(r.str("opinion_img"))), "opinion_time", Store.secs(), "is_comment", 0));
			return null;
		});
		s.route("php", "user/my_opinion", r -> {
			int me = r.me();
			return r.phpPage(Store.sort(r.store.where("opinions", f -> f.optInt("user_id") == me), "opinion_id", true), 10);
		});
		s.route("php", "user/opinion_detail", r -> r.own(r.rec("opinions", "opinion_id", "opinion_id", "反馈"), "user_id"));
	}

	private static JSONObject myShop(Req r) {
		return Views.shopOf(r.store, r.me());
	}

	/** Visitors of a shop, latest first, as CHAT_USER with preview_time and shop_preview_id. */
	private static List<JSONObject> visitors(Req r, JSONObject shop) {
		int sid = shop.optInt("shop_id"), me = r.me();
		return Store.map(Store.sort(r.store.where("previews", p -> p.optInt("shop_id") == sid), "preview_time", true),
				p -> Views.chatUser(r.store, me, Views.user(r.store, p.optInt("user_id")))
						.put("preview_time", p.optString("preview_time")).put("shop_preview_id", p.optString("shop_preview_id")));
	}

	/** Orders of the user (as buyer or seller) in this state since the badge was last cleared. */
	private static int orders(Req r, JSONObject me, int state, String seen) {
		int id = me.optInt("user_id");
		return r.store.count("orders", x -> x.optInt("order_state") == state && x.optInt("is_model") == 0
				&& (x.optInt("buy_user_id") == id || x.optInt("user_id") == id) && x.optLong("state_time") > me.optLong(seen));
	}

	/** user/certificate(_img): the certification fields of the form; a seller naming a shop gets one. */
	private static JSONObject certify(Req r, boolean submit) throws Exception {
		JSONObject u = r.user();
		int id = u.optInt("user_id");
		for (String k : new String[]{"user_name", "phone", "user_market", "user_shop_name"}) {
			if (r.has(k)) {
				u.put(k, r.str(k));
			}
		}
		for (String k : new String[]{"user_province_id", "user_city_id"}) {
			if (r.has(k)) {
				JSONObject c = r.store.get("cities", "id", r.id(k));
				u.put(k, r.id(k)).put(k.replace("_id", ""), c == null ? "" : c.optString("name"));
			}
		}
		String cert = r.upload("user_certificate");
		if (cert != null) {
			u.put("user_certificate", cert);
		}
		String[][] lists = {{"user_brand", "user_brand_list", "user_brand_id", "user_brand"}, {"user_label", "user_label_list", "user_label_id", "user_label"},
				{"user_pic", "user_pic_list", "user_pic_id", "user_pic_url"}, {"shop_brand", "shop_brand_list", "shop_brand_id", "shop_brand"},
				{"shop_product", "shop_product", "shop_assort_id", "shop_assort"}, {"shop_assort", "shop_assort", "shop_assort_id", "shop_assort"}};
		for (String[] l : lists) {
			if (r.has(l[0])) {
				JSONArray a = new JSONArray();
				for (String v : Store.csv(r.str(l[0]))) {
					a.put(o(l[2], a.length() + 1, "user_id", id, l[3], v, "assort_type", l[0].equals("shop_product") ? 1 : 0));
				}
				u.put(l[1], a);
			}
		}
		JSONObject shop = r.store.get("shops", "user_id", id);
		if (r.has("shop_name") && u.optInt("user_class") != 0) {
			if (shop == null) {
				shop = r.store.insert("shops", "shop_id", o("user_id", id, "shop_logo", u.optString("user_avatar"), "shop_grade", 0,
						"phone", u.optString("user_mobile"), "hx_username", u.optString("hx_username"), "by_user_class", u.optInt("user_class"),
						"shop_cate_class", u.optInt("user_class"), "shop_city_id", u.optInt("user_city_id"), "canpreview", 1));
			}
			shop.put("shop_name", r.str("shop_name"));
		}
		if (submit) {
			u.put("user_state", 1);
		}
		return u;
	}
}

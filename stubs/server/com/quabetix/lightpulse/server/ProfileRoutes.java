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
		s.route("java", "user/updatedesc", r -> Views.userx(r.store, r.me(), r.user().put("shortdesc", r.str("desc"))));
		// visitors of my shop / of a shop, my browse history
		s.route("php", "shop/preview", r -> r.phpPage(visitors(r, myShop(r)), 10));
		s.route("php", "shop/previewall", r -> o("list", Store.array(visitors(r, r.rec("shops", "shop_id", "shopid", "店铺")))));
		s.route("php", "shop/radar", r -> o("list", Req.slice(visitors(r, myShop(r)), 0, 5)));
		// one record or several (comma-separated ids: "clear all")
		s.route("php", "shop/preview_del", r -> r.remove("previews", p -> Store.csv(r.str("shop_preview_id")).contains(p.optString("shop_preview_id"))
				&& p.optInt("shop_id") == myShop(r).optInt("shop_id"), "记录不存在"));
		s.route("php", "user/preview", r -> r.page(r.store.by("previews", "user_id", r.me(), "preview_time"), p -> Views.shop(r.store, r.me(),
				r.store.get("shops", "shop_id", p.optInt("shop_id"))).put("shop_preview_id", p.optInt("shop_preview_id")).put("preview_time", p.optLong("preview_time")), 10));
		s.route("php", "user/preview_del", r -> r.id("shop_preview_id") == 0 ? Req.none(r.store.remove("previews", p -> p.optInt("user_id") == r.me()))
				: r.remove("previews", p -> p.optInt("user_id") == r.me() && p.optInt("shop_preview_id") == r.id("shop_preview_id"), "记录不存在"));
		// collects (shop/col, shop/col_del in ShopRoutes) and fans: visitors of my shop who follow me (shop/preview_del deletes their visit)
		s.route("php", "shop/my_col", r -> r.page(r.store.by("cols", "shop_id", myShop(r).optInt("shop_id"), "time"),
				c -> Views.chatUser(r.store, r.me(), Views.user(r.store, c.optInt("user_id"))), 10));
		s.route("php", "shop/fans", r -> r.phpPage(visitors(r, myShop(r)).stream().filter(v -> Views.follows(r.store, v.optInt("user_id"), r.me()))
				.collect(java.util.stream.Collectors.toList()), 10));
		s.route("php", "user/my_col", r -> r.page(r.store.by("cols", "user_id", r.me(), "time"),
				c -> Views.shop(r.store, r.me(), r.store.get("shops", "shop_id", c.optInt("shop_id"))), 10));
		// badges of the profile tab: new collects of my shop, new successful (done) orders, new closed orders
		s.route("php", "user/message", r -> {
			JSONObject me = r.user(), shop = r.store.get("shops", "user_id", me.optInt("user_id"));
			int sid = shop == null ? -1 : shop.optInt("shop_id");
			return o("col", r.store.count("cols", c -> c.optInt("shop_id") == sid && c.optLong("time") > me.optLong("seen_col")),
					"order_take", orders(r, me, 4, "seen_take"), "order_close", orders(r, me, 5, "seen_close"));
		});
		s.route("php", "user/message_del", r -> {
			int type = r.id("type");
			r.refuse(type < 1 || type > 3, "类型错误");
			r.user().put(new String[]{"", "seen_close", "seen_take", "seen_col"}[type], Store.secs());
			return null;
		});
		// feedback
		s.route("php", "user/opinion", r -> Req.none(r.store.insert("opinions", "opinion_id", o("user_id", r.me(), "opinion", r.need("opinion", "请填写反馈内容"),
				"opinion_img", new JSONArray(Store.csv(r.str("opinion_img"))), "opinion_time", Store.secs(), "is_comment", 0))));
		s.route("php", "user/my_opinion", r -> r.page(r.store.by("opinions", "user_id", r.me(), "opinion_id"), null, 10));
		s.route("php", "user/opinion_detail", r -> r.own(r.rec("opinions", "opinion_id", "反馈"), "user_id"));
	}

	private static JSONObject myShop(Req r) {
		return Views.shopOf(r.store, r.me());
	}

	/** Visitors of a shop, latest first, as CHAT_USER with preview_time and shop_preview_id. */
	private static List<JSONObject> visitors(Req r, JSONObject shop) {
		return Store.map(r.store.by("previews", "shop_id", shop.optInt("shop_id"), "preview_time"), p -> Views.chatUser(r.store, r.me(),
				Views.user(r.store, p.optInt("user_id"))).put("preview_time", p.optString("preview_time")).put("shop_preview_id", p.optString("shop_preview_id")));
	}

	/** Orders of the user (as buyer or seller) in this state since the badge was last cleared. */
	private static int orders(Req r, JSONObject me, int state, String seen) {
		int id = me.optInt("user_id");
		return r.store.count("orders", x -> x.optInt("order_state") == state && x.optInt("is_model") == 0
				&& OrderRoutes.party(x, id) && x.optLong("state_time") > me.optLong(seen));
	}

	/** user/certificate(_img): the certification fields of the form (submitting it puts the user under review); a seller naming a shop gets one. */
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
		// form field, list key, item id key, item text key (comma-separated text -> list items)
		String[][] lists = {{"user_brand", "user_brand_list", "user_brand_id", "user_brand"}, {"user_label", "user_label_list", "user_label_id", "user_label"},
				{"user_pic", "user_pic_list", "user_pic_id", "user_pic_url"}, {"shop_brand", "shop_brand_list", "shop_brand_id", "shop_brand"},
				{"shop_product", "shop_product", "shop_assort_id", "shop_assort"}, {"shop_assort", "shop_assort", "shop_assort_id", "shop_assort"}};
		for (String[] l : lists) {
			if (r.has(l[0])) {
				JSONArray a = new JSONArray();
				for (String v : Store.csv(r.str(l[0]))) {
					a.put(o(l[2], a.length() + 1, "user_id", id, l[3], v, "assort_type", l[3].equals("shop_assort") ? (Integer) (l[0].equals("shop_product") ? 1 : 0) : null));
				}
				u.put(l[1], a);
			}
		}
		if (r.has("shop_name") && u.optInt("user_class") != 0) {
			JSONObject shop = r.store.get("shops", "user_id", id);
			(shop != null ? shop : r.store.insert("shops", "shop_id", o("user_id", id, "shop_logo", u.optString("user_avatar"), "shop_grade", 0,
					"phone", u.optString("user_mobile"), "hx_username", u.optString("hx_username"), "by_user_class", u.optInt("user_class"),
					"shop_cate_class", u.optInt("user_class"), "shop_city_id", u.optInt("user_city_id"), "canpreview", 1))).put("shop_name", r.str("shop_name"));
		}
		return submit ? u.put("user_state", 1) : u;
	}
}

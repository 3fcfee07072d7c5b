// Stand-in backend (see BackendServer): a shop's page, collects, shop places (malls, streets, cities) and shop comments.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.function.Predicate;

import static com.quabetix.lightpulse.server.Store.o;

class ShopRoutes {

	static void register(BackendServer s) {
		s.route("php", "shop/shop", r -> {
			int me = r.viewer(), uid = r.has("user_id") ? r.id("user_id") : r.me();
			JSONObject shop = Views.shopOf(r.store, uid), u = Views.user(r.store, uid);
			Views.visit(r.store, me, shop);
			return Views.shop(r.store, me, shop).put("product", u.optJSONArray("shop_product")).put("assort", u.optJSONArray("shop_assort"))
					.put("pic", Store.array(r.store.where("shop_pics", p -> p.optInt("user_id") == uid && p.optInt("kind") == 0)))
					.put("img", Store.array(r.store.where("album_pics", p -> p.optInt("user_id") == uid && p.optInt("is_recommend") == 1)))
					.put("aptitude", new JSONArray(Store.csv(u.optString("user_certificate"))));
		});
		s.route("php", "shop/col", r -> {
			JSONObject shop = r.rec("shops", "shop_id", "shop_id", "店铺");
			int me = r.me(), sid = shop.optInt("shop_id");
			r.refuse(shop.optInt("user_id") == me, "不能关注自己的店铺");
			r.refuse(r.store.count("cols", c -> c.optInt("user_id") == me && c.optInt("shop_id") == sid) > 0, "已关注该店铺");
			r.store.insert("cols", "id", o("user_id", me, "shop_id", sid, "time", Store.secs()));
			return null;
		});
		s.route("php", "shop/col_del", r -> {
			int me = r.me(), sid = r.id("shop_id");
			r.refuse(!r.store.remove("cols", c -> c.optInt("user_id") == me && c.optInt("shop_id") == sid), "未关注该店铺");
			return null;
		});
		s.route("java", "shop/enter", r -> {
			Views.visit(r.store, r.me(), r.rec("shops", "shop_id", "shopId", "店铺"));
			return null;
		});
		s.route("java", "shop/getmore", r -> {
			int uid = r.id("userId");
			JSONObject out = new JSONObject();
			String[] keys = {"shopPicList", "activityPicList", "shopAdPicList"};
			for (int k = 0; k < 3; k++) {
				int kind = k;
				out.put(keys[k], Store.array(Store.map(r.store.where("shop_pics", p -> p.optInt("user_id") == uid && p.optInt("kind") == kind),
						p -> o("shopPicId", p.optInt("shop_pic_id"), "userId", uid, "shopPicUrl", p.optString("shop_pic_url"),
								"shopPtime", p.optLong("shop_ptime") * 1000))));
			}
			return out;
		});
		// shop places: type 1 malls (with floors), 2 streets, 3 cities; shoptype 0 lamps, 1 fittings
		s.route("php", "home/cate", r -> {
			int type = r.id("type"), shoptype = r.id("shoptype"), ps = Math.max(1, r.num("ps", 30)), page = Math.max(1, r.num("page", 1));
			List<JSONObject> rows = Store.sort(r.store.where("places", p -> (type == 0 || p.optInt("type") == type)
					&& p.optInt("shoptype") == shoptype), "sort", false);
			return o("list", Req.slice(rows, (page - 1) * ps, ps), "page", (rows.size() + ps - 1) / ps);
		});
		s.route("php", "home/cate_detail", r -> {
			int type = r.id("type"), floor = r.id("floor_id"), cat = r.num("category_id", -1), ps = Math.max(1, r.num("ps", 30));
			int page = Math.max(1, r.num("page", 1)), me = r.viewer();
			List<JSONObject> rows = shops(r, sh -> (type != 1 || sh.optInt("shop_floor_id") == floor)
					&& (type != 2 || sh.optInt("shop_street_id") != 0) && (cat < 0 || inCategory(r.store, sh, cat)));
			int from = Math.min(rows.size(), (page - 1) * ps);
			return o("list", Store.array(Store.map(rows.subList(from, Math.min(rows.size(), from + ps)), sh -> Views.shop(r.store, me, sh))),
					"page", from + ps < rows.size() ? page + 1 : 0);
		});
		s.route("java", "shop/getShopListByStreet", r -> {
			int street = r.id("streetId"), cat = r.id("cateId");
			return r.javaPage(Store.map(shops(r, sh -> sh.optInt("shop_street_id") == street && (cat <= 0 || inCategory(r.store, sh, cat))),
					sh -> Views.shopItem(r.store, sh)), 30);
		});
		s.route("java", "shop/searchshop", r -> {
			int type = r.id("parentType"), parent = r.id("parentId"), floor = r.num("floorId", -1), cat = r.num("categoryId", -1);
			String key = new String[]{"", "shop_stores_id", "shop_street_id", "shop_city_id"}[Math.max(0, Math.min(3, type))];
			return r.javaPage(Store.map(shops(r, sh -> (key.isEmpty() || sh.optInt(key) == parent) && (floor < 0 || sh.optInt("shop_floor_id") == floor)
					&& (cat < 0 || inCategory(r.store, sh, cat))), sh -> Views.shopItem(r.store, sh)), 30);
		});
		// comments of a shop (written by order/order_comment), my comments
		s.route("php", "shop/comment", r -> {
			int me = r.viewer(), uid = r.has("user_id") ? r.id("user_id") : r.me(), type = r.id("type");
			JSONObject shop = Views.shopOf(r.store, uid);
			List<JSONObject> rows = Store.map(Store.sort(r.store.where("comments", c -> c.optInt("user_id") == uid && (!r.has("type") || grade(c) == type)),
					"shop_comment_id", true), c -> comment(r.store, c));
			JSONObject page = r.phpPage(rows, 10);
			return Views.shop(r.store, me, shop).put("list", page.get("list")).put("count", page.get("count"));
		});
		s.route("php", "user/comment", r -> {
			int me = r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("comments", c -> c.optInt("buy_user_id") == me), "shop_comment_id", true),
					c -> comment(r.store, c)), 10);
		});
		s.route("php", "user/comment_del", r -> {
			int me = r.me();
			List<String> ids = Store.csv(r.str("shop_comment_id"));
			r.refuse(!r.store.remove("comments", c -> c.optInt("buy_user_id") == me && ids.contains(c.optString("shop_comment_id"))), "评价不存在");
			return null;
		});
	}

	/** Shops satisfying the filter, best graded first. */
	static List<JSONObject> shops(Req r, Predicate<JSONObject> f) {
		return Store.sort(r.store.where("shops", f), "shop_grade", true);
	}

	/** The shop sells in this category or one of its sub-categories. */
	static boolean inCategory(Store s, JSONObject shop, int cat) {
		JSONArray cats = shop.optJSONArray("cats");
		for (int i = 0; cats != null && i < cats.length(); i++) {
			JSONObject c = s.get("categories", "category_id", cats.optInt(i));
			if (cats.optInt(i) == cat || c != null && c.optInt("parent_id") == cat) {
				return true;
			}
		}
		return false;
	}

	/** 0 good (4-5 stars), 1 medium (3), 2 bad. */
	private static int grade(JSONObject c) {
		int star = c.optInt("comment_star");
		return star >= 4 ? 0 : star == 3 ? 1 : 2;
	}

	/** SHOP_COMMENT with the writer's name/avatar and the shop's name/logo. */
	private static JSONObject comment(Store s, JSONObject c) throws Exception {
		JSONObject shop = s.get("shops", "user_id", c.optInt("user_id"));
		return Views.named(s, c, "buy_user_id").put("shop_name", shop == null ? "" : shop.optString("shop_name"))
				.put("shop_logo", shop == null ? "" : shop.optString("shop_logo"));
	}
}

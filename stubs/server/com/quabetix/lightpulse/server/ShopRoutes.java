// Stand-in backend (see BackendServer): a shop's page, collects, shop places (malls, streets, cities) and shop comments.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.function.Predicate;

import static com.quabetix.lightpulse.server.Store.o;

class ShopRoutes {

	static final String[] PLACE_KEYS = {"", "shop_stores_id", "shop_street_id", "shop_city_id"};

	static void register(BackendServer s) {
		s.route("php", "shop/shop", r -> {
			int me = r.viewer(), uid = r.has("user_id") ? r.id("user_id") : r.me();
			JSONObject shop = Views.shopOf(r.store, uid), u = Views.user(r.store, uid);
			Views.visit(r.store, me, shop);
			return Views.shop(r.store, me, shop).put("product", u.optJSONArray("shop_product")).put("assort", u.optJSONArray("shop_assort"))
					.put("pic", Store.array(r.store.where("shop_pics", p -> p.optInt("user_id") == uid && p.optInt("kind") == 0)))
					.put("img", Store.array(r.store.where("album_pics", p -> p.optInt("user_id") == uid && p.optInt("is_recommend") == 1)))
					.put("aptitude", new JSONArray(Store.csv(u.optString("user_certificate"))))
					.put("shop_briefing_url", r.server.baseUrl() + "php/share/shop?shop_id=" + shop.optInt("shop_id"));
		});
		s.route("php", "shop/col", r -> {
			JSONObject shop = r.rec("shops", "shop_id", "店铺");
			int me = r.me(), sid = shop.optInt("shop_id");
			r.refuse(shop.optInt("user_id") == me, "不能关注自己的店铺");
			r.refuse(r.store.count("cols", c -> c.optInt("user_id") == me && c.optInt("shop_id") == sid) > 0, "已关注该店铺");
			return Req.none(r.store.insert("cols", "id", o("user_id", me, "shop_id", sid, "time", Store.secs())));
		});
		s.route("php", "shop/col_del", r -> r.remove("cols", c -> c.optInt("user_id") == r.me() && c.optInt("shop_id") == r.id("shop_id"), "未关注该店铺"));
		s.route("java", "shop/enter", r -> {
			Views.visit(r.store, r.me(), r.rec("shops", "shop_id", "shopId", "店铺"));
			return null;
		});
		// pictures of a shop by kind: 0 shop photos, 1 activity, 2 ads
		s.route("java", "shop/getmore", r -> {
			JSONObject out = new JSONObject();
			for (int k = 0; k < 3; k++) {
				int kind = k;
				out.put(new String[]{"shopPicList", "activityPicList", "shopAdPicList"}[k], Store.array(Store.map(r.store.where("shop_pics",
						p -> p.optInt("user_id") == r.id("userId") && p.optInt("kind") == kind), p -> o("shopPicId", p.optInt("shop_pic_id"),
						"userId", p.optInt("user_id"), "shopPicUrl", p.optString("shop_pic_url"), "shopPtime", p.optLong("shop_ptime") * 1000))));
			}
			return out;
		});
		// shop places: type 1 malls (with floors), 2 streets, 3 cities; shoptype 0 lamps, 1 fittings; data.page = page count
		s.route("php", "home/cate", r -> {
			int type = r.id("type"), ps = Math.max(1, r.num("ps", 30)), page = Math.max(1, r.num("page", 1));
			List<JSONObject> rows = Store.sort(r.store.where("places", p -> (type == 0 || p.optInt("type") == type)
					&& p.optInt("shoptype") == r.id("shoptype")), "sort", false);
			return o("list", Req.slice(rows, (page - 1) * ps, ps), "page", (rows.size() + ps - 1) / ps);
		});
		// data.page = the next page, 0 at the end
		s.route("php", "home/cate_detail", r -> {
			int type = r.id("type"), cat = r.num("category_id", -1), ps = Math.max(1, r.num("ps", 30)), page = Math.max(1, r.num("page", 1));
			List<JSONObject> rows = shops(r, sh -> (type != 1 || sh.optInt("shop_floor_id") == r.id("floor_id"))
					&& (type != 2 || sh.optInt("shop_street_id") != 0) && (cat < 0 || inCategory(r.store, sh, cat)));
			int from = Math.min(rows.size(), (page - 1) * ps);
			return o("list", Store.array(Store.map(rows.subList(from, Math.min(rows.size(), from + ps)), sh -> Views.shop(r.store, r.viewer(), sh))),
					"page", from + ps < rows.size() ? page + 1 : 0);
		});
		s.route("java", "shop/getShopListByStreet", r -> r.javaPage(Store.map(shops(r, sh -> sh.optInt("shop_street_id") == r.id("streetId")
				&& (r.id("cateId") <= 0 || inCategory(r.store, sh, r.id("cateId")))), sh -> Views.shopItem(r.store, sh)), 30));
		s.route("java", "shop/searchshop", r -> {
			String key = PLACE_KEYS[Math.max(0, Math.min(3, r.id("parentType")))];
			int floor = r.num("floorId", -1), cat = r.num("categoryId", -1);
			return r.javaPage(Store.map(shops(r, sh -> (key.isEmpty() || sh.optInt(key) == r.id("parentId")) && (floor < 0 || sh.optInt("shop_floor_id") == floor)
					&& (cat < 0 || inCategory(r.store, sh, cat))), sh -> Views.shopItem(r.store, sh)), 30);
		});
		// comments of a shop (written by order/order_comment; type 0 good 4–5 stars, 1 medium 2–3, 2 bad 1), my comments
		s.route("php", "shop/comment", r -> {
			int uid = r.has("user_id") ? r.id("user_id") : r.me();
			List<JSONObject> rows = r.store.by("comments", "user_id", uid, "shop_comment_id");
			rows.removeIf(c -> r.has("type") && r.id("type") != (c.optInt("comment_star") >= 4 ? 0 : c.optInt("comment_star") >= 2 ? 1 : 2));
			return r.page(Views.shop(r.store, r.viewer(), Views.shopOf(r.store, uid)), "list", rows, c -> Views.namedAtShop(r.store, c, "buy_user_id"), 10);
		});
		s.route("php", "user/comment", r -> r.page(r.store.by("comments", "buy_user_id", r.me(), "shop_comment_id"), c -> Views.namedAtShop(r.store, c, "buy_user_id"), 10));
		s.route("php", "user/comment_del", r -> r.remove("comments", c -> c.optInt("buy_user_id") == r.me()
				&& Store.csv(r.str("shop_comment_id")).contains(c.optString("shop_comment_id")), "评价不存在"));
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
}

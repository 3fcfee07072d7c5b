// Stand-in backend (see BackendServer): a shop's products and product categories (optionally locked by a code),
// fittings products by category and recommendation, and the fittings home.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Predicate;

import static com.quabetix.lightpulse.server.Store.o;

class ProductRoutes {

	static void register(BackendServer s) {
		s.route("java", "product/getproductlist", r -> {
			int shop = r.id("shopId"), cate = r.id("cateId");
			if (cate > 0) {
				JSONObject c = r.rec("product_cates", "keyid", "cateId", "分类");
				r.refuse(c.optInt("watchtype") == 1 && !c.optString("watchcode").equals(r.str("watchcode")), "查看密码错误");
			}
			return r.javaPage(products(r, p -> p.optInt("shopid") == shop && (cate <= 0 ? !locked(r, p) : p.optInt("shopcateid") == cate)), 30);
		});
		s.route("java", "product/getlistbytag", r -> {
			int shop = r.has("userId") ? Views.shopOf(r.store, r.id("userId")).optInt("shop_id") : r.id("shopId");
			String tag = "tag" + r.str("tag");
			return r.javaPage(products(r, p -> p.optInt("shopid") == shop && p.optInt(tag) == 1 && !locked(r, p)), 30);
		});
		s.route("java", "product/getitem", r -> {
			JSONObject p = r.rec("products", "keyid", "productId", "商品");
			int id = p.optInt("keyid");
			JSONObject shop = r.store.get("shops", "shop_id", p.optInt("shopid"));
			return Store.merge(p).put("pics", Store.array(attachments(r, id, 0))).put("contentPics", Store.array(attachments(r, id, 1)))
					.put("user", Views.userx(r.store, r.viewer(), Views.user(r.store, shop == null ? 0 : shop.optInt("user_id"))));
		});
		s.route("java", "product/getcatelist", r -> Store.array(Store.sort(r.store.where("product_cates",
				c -> c.optInt("shopid") == r.id("shopId") && c.optInt("status", 1) == 1), "sort", false)));
		s.route("java", "product/getfittingproductlist", r -> {
			int cate = r.id("cateId"), rec = r.id("recommendId");
			return r.javaPage(products(r, p -> (cate <= 0 || p.optInt("categoryid") == cate || p.optInt("parentid") == cate)
					&& (rec <= 0 || p.optInt("recommendid") == rec)), 30);
		});
		s.route("java", "recommend/getcaterecommend", r -> Store.array(Store.sort(r.store.where("recommends",
				c -> c.optInt("categoryid") == r.id("cateId") && c.optInt("status", 1) == 1), "sort", false)));
		s.route("java", "recommend/getfittingrecommend", r -> {
			List<JSONObject> fittings = r.store.where("shops", sh -> sh.optInt("by_user_class") == 2);
			Predicate<JSONObject> ofFittings = p -> fittings.stream().anyMatch(sh -> sh.optInt("shop_id") == p.optInt("shopid"));
			return o("shopList", Store.array(Store.map(fittings, sh -> Views.shopItem(r.store, sh))),
					"optimizationList", Store.array(products(r, p -> ofFittings.test(p) && p.optInt("taghot") == 1)),
					"hotScrollList", Store.array(Store.sort(r.store.where("hot_scrolls", h -> h.optInt("status", 1) == 1), "sort", false)),
					"hotFixedList", Store.array(products(r, p -> ofFittings.test(p) && p.optInt("taghome") == 1)),
					"findList", Store.array(products(r, p -> ofFittings.test(p) && p.optInt("tagnew") == 1)));
		});
	}

	/** On-sale products of the filter, by their sort. */
	private static List<JSONObject> products(Req r, Predicate<JSONObject> f) {
		return Store.sort(r.store.where("products", p -> p.optInt("status") == 1 && f.test(p)), "sort", false);
	}

	/** The product is in a category opened only with its code (listed only through that category). */
	private static boolean locked(Req r, JSONObject p) {
		JSONObject c = r.store.get("product_cates", "keyid", p.optInt("shopcateid"));
		return c != null && c.optInt("watchtype") == 1;
	}

	/** ProductAttachement of a product: type 0 pictures, 1 content pictures. */
	private static List<JSONObject> attachments(Req r, int product, int type) {
		return Store.sort(r.store.where("product_pics", a -> a.optInt("parentid") == product && a.optInt("type") == type), "sort", false);
	}
}

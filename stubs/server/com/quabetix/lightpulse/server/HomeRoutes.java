// Stand-in backend (see BackendServer): splash, the home tab (ads, shop articles), shop lists and searches, categories, ads.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.quabetix.lightpulse.server.Store.o;

class HomeRoutes {

	static void register(BackendServer s) {
		s.route("php", "index/startUpImgs", r -> {
			JSONObject out = new JSONObject();
			for (String size : new String[]{"s", "m", "l", "xl", "iphonex"}) {
				out.put("img_size_" + size, splash(r.store, size));
			}
			return out;
		});
		s.route("php", "home/index_img2", r -> splash(r.store, "m"));
		s.route("php", "home/index", r -> {
			List<JSONObject> rows = Store.sort(r.store.where("articles", a -> a.optInt("article_admin_show", 1) == 1),
					"article_admin_time", true);
			JSONObject page = r.phpPage(Store.map(rows, a -> article(r, a)), 15);
			return page.put("img", Store.array(r.num("p", 0) > 0 ? new ArrayList<>()
					: Store.sort(r.store.where("ads", a -> true), "ad_sort", false)));
		});
		s.route("php", "home/article_admin", r -> {
			JSONObject a = r.rec("articles", "article_admin_id", "文章");
			return r.page(article(r, a), "comment",
					r.store.by("article_comments", "article_admin_id", a.optInt("article_admin_id"), "article_comment_id"), c -> Views.named(r.store, c, "user_id"), 15);
		});
		s.route("php", "home/comment", r -> Views.named(r.store, r.store.insert("article_comments", "article_comment_id",
				o("article_admin_id", r.rec("articles", "article_admin_id", "文章").optInt("article_admin_id"), "user_id", r.me(),
						"article_comment_content", r.need("article_comment_content", "请输入评论内容"), "article_comment_time", Store.now())), "user_id"));
		// shop lists: hot, search (type+id = place, order 0 grade / 1 praise, shoptype 0 lamps / 1 fittings / -1 all), by brand or category
		s.route("php", "home/hot", r -> shopPage(r, sh -> true, "shop_col", 10));
		s.route("php", "home/search", r -> {
			String q = r.str("search"), key = ShopRoutes.PLACE_KEYS[Math.max(0, Math.min(3, r.id("type")))];
			int id = r.id("id"), shoptype = r.id("shoptype");
			return shopPage(r, sh -> (sh.optString("shop_name") + sh.optString("shop_briefing") + sh.optString("shop_introduce")).contains(q)
					&& (key.isEmpty() || id == 0 || sh.optInt(key) == id) && (shoptype < 0 || sh.optInt("by_user_class") == shoptype + 1),
					r.id("order") == 1 ? "shop_good_evaluate" : "shop_grade", 10);
		});
		s.route("php", "home/shop", r -> {
			if (r.has("brand_id")) {
				int owner = r.rec("brands", "brand_id", "品牌").optInt("user_id");
				return shopPage(r, sh -> sh.optInt("user_id") == owner, "shop_grade", 15);
			}
			int cat = r.id("category_id");
			// type (PopView_chooseItem): 1 in a mall, 2 on a street, 3 neither (companies without a shop), else all
			int type = r.id("type");
			return shopPage(r, sh -> ShopRoutes.inCategory(r.store, sh, cat) && (type < 1 || type > 3 || (type == 3
					? sh.optInt("shop_stores_id") == 0 && sh.optInt("shop_street_id") == 0 : sh.optInt(ShopRoutes.PLACE_KEYS[type]) != 0)), "shop_grade", 15);
		});
		s.route("php", "home/brand", r -> o("list", Store.array(Store.sort(r.store.where("brands", b -> true), "brand_name", false))));
		s.route("php", "home/category", r -> o("list", Store.array(categories(r, c -> c.optInt("parent_id") == 0
				&& c.optInt("shoptype") == r.id("shoptype")))));
		s.route("php", "home/category_child", r -> r.phpPage(categories(r, c -> c.optInt("parent_id") == r.id("category_id")), 15));
		s.route("java", "category/getallsublist", r -> Store.array(Store.map(categories(r, c -> c.optInt("shoptype") == r.id("type")
				&& r.store.count("categories", x -> x.optInt("parent_id") == c.optInt("category_id")) == 0),
				c -> o("categoryId", c.optInt("category_id"), "parentId", c.optInt("parent_id"), "categoryName", c.optString("category_name"),
						"categoryLogo", c.optString("category_logo")))));
		s.route("java", "ad/adclick", r -> {
			JSONObject ad = r.rec("ad2", "keyid", "adid", "广告");
			return Req.none(ad.put("clicks", ad.optInt("clicks") + 1));
		});
		// the ads of a page for its key (a category id, a place id...), else the page's default ones; pagetag groups them
		s.route("java", "ad/showlist", r -> {
			String page = r.str("pagename"), key = r.str("pagekey");
			List<JSONObject> ads = r.store.where("ad2", a -> a.optInt("status", 1) == 1 && page.equals(a.optString("page"))
					&& key.equals(a.optString("pagekey")));
			if (ads.isEmpty()) {
				ads = r.store.where("ad2", a -> a.optInt("status", 1) == 1 && page.equals(a.optString("page"))
						&& a.optInt("isdefault") == 1);
			}
			return Store.array(Store.sort(ads, "sort", false));
		});
	}

	/** A shop article as SHOP: the shop's card, the article and the page that shows it. */
	private static JSONObject article(Req r, JSONObject a) throws Exception {
		return Store.merge(Views.shop(r.store, r.viewer(), Views.shopOf(r.store, a.optInt("user_id"))), a)
				.put("article_admin_url", r.server.baseUrl() + "php/share/article?article_id=" + a.optInt("article_admin_id"));
	}

	/** Shops of the filter as SHOP cards, best first by key, PHP-paged. */
	private static JSONObject shopPage(Req r, Predicate<JSONObject> f, String key, int size) throws Exception {
		int me = r.viewer();
		return r.phpPage(Store.sort(Store.map(r.store.where("shops", f), sh -> Views.shop(r.store, me, sh)), key, true), size);
	}

	private static List<JSONObject> categories(Req r, Predicate<JSONObject> f) {
		return Store.sort(r.store.where("categories", f), "category_id", false);
	}

	/** The splash of this size (s, m, l, xl, iphonex), else the first one, without its "size" key. */
	private static JSONObject splash(Store store, String size) throws Exception {
		JSONObject sp = store.get("splashes", "size", size);
		if (sp == null && store.list("splashes").isEmpty()) {
			throw Req.fail(1, "没有启动图");
		}
		return Store.without(sp != null ? sp : store.list("splashes").get(0), "size");
	}
}

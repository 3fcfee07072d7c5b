// Stand-in backend (see BackendServer): supply/demand posts (release), their pictures and comments.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

/** sendtype: 0 to dealers, 1 to factories, 20 fittings wanted, 21 fittings for sale (20/21 reach fittings dealers). */
class ReleaseRoutes {

	static void register(BackendServer s) {
		s.route("php", "home/article_user_add", r -> {
			JSONObject me = r.user();
			int uid = me.optInt("user_id"), type = r.id("sendtype");
			String title = r.need("article_user_title", "请输入标题"), content = r.need("article_user_content", "请输入内容");
			boolean add = !r.has("article_user_id");
			JSONObject a = add ? r.store.insert("releases", "article_user_id", o("user_id", uid, "article_user_time", Store.secs(),
					"article_user_type", 0, "is_show", 1)) : r.own(find(r), "user_id");
			int id = a.getInt("article_user_id");
			a.put("article_user_title", title).put("article_user_content", content).put("article_user_class", r.id("article_user_class"))
					.put("article_keyword_a", r.str("article_keyword_a")).put("article_keyword_b", r.str("article_keyword_b"))
					.put("sendtype", type).put("article_user_last_time", Store.secs());
			r.store.remove("release_pics", p -> p.optInt("article_user_id") == id);
			for (String url : Store.csv(r.str("article_pic_url"))) {
				r.store.insert("release_pics", "article_user_pic_id", o("article_user_id", id, "article_pic_url", url));
			}
			int cls = type == 0 ? 0 : type == 1 ? 1 : 2;
			List<JSONObject> notify = add ? r.store.where("users", u -> u.optInt("user_id") != uid && u.optInt("user_class") == cls) : r.store.where("users", u -> false);
			return o("article_user_id", id, "list", Store.array(Store.map(notify, u -> AccountRoutes.gsonUser(r.store, u, null))));
		});
		s.route("php", "home/article_user", r -> {
			int uid = r.id("user_id"), cls = r.id("article_user_class");
			return r.phpPage(releases(r, a -> a.optInt("is_show", 1) == 1 && (!r.has("sendtype") || a.optInt("sendtype") == r.id("sendtype"))
					&& (cls == 0 || a.optInt("article_user_class") == cls) && (uid <= 0 || a.optInt("user_id") == uid)), 10);
		});
		s.route("php", "user/article_user", r -> r.phpPage(releases(r, a -> a.optInt("user_id") == r.me()), 10));
		s.route("php", "user/article_user_del", r -> {
			int id = r.own(find(r), "user_id").optInt("article_user_id");
			for (String kind : new String[]{"release_pics", "release_comments", "releases"}) {
				r.store.remove(kind, x -> x.optInt("article_user_id") == id);
			}
			return null;
		});
		s.route("php", "home/article_user_detail", r -> {
			JSONObject a = find(r);
			int id = a.optInt("article_user_id");
			JSONObject shop = r.store.get("shops", "user_id", a.optInt("user_id"));
			return Views.namedAtShop(r.store, a, "user_id").put("pic", Store.array(pics(r.store, id))).put("shop_id", shop == null ? 0 : shop.optInt("shop_id"))
					.put("shop_grade", shop == null ? 0 : shop.optInt("shop_grade"))
					.put("comment", Store.array(Store.map(r.store.by("release_comments", "article_user_id", id, "user_comment_id"), c -> Views.named(r.store, c, "user_id"))));
		});
		s.route("php", "home/article_user_comment", r -> {
			int id = find(r).optInt("article_user_id");
			JSONObject c = r.store.insert("release_comments", "user_comment_id", o("article_user_id", id, "user_id", r.me(),
					"article_comment_content", r.need("article_comment_content", "请输入评论内容"), "article_comment_time", Store.now()));
			return Views.named(r.store, c.put("article_comment_id", c.getInt("user_comment_id")), "user_id");
		});
	}

	private static JSONObject find(Req r) {
		return r.rec("releases", "article_user_id", "信息");
	}

	private static List<JSONObject> pics(Store s, int id) {
		return s.where("release_pics", p -> p.optInt("article_user_id") == id);
	}

	/** Posts of the filter, newest first, as RELEASE with pictures (img[], pic = the first). */
	private static List<JSONObject> releases(Req r, java.util.function.Predicate<JSONObject> f) {
		return Store.map(Store.sort(r.store.where("releases", f), "article_user_time", true), a -> {
			JSONArray img = Store.array(pics(r.store, a.optInt("article_user_id")));
			return Views.namedAtShop(r.store, a, "user_id").put("img", img).put("pic", img.length() == 0 ? "" : img.getJSONObject(0).optString("article_pic_url"));
		});
	}
}

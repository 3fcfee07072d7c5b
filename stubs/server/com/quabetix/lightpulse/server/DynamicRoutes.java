// Stand-in backend (see BackendServer): shop dynamics (posts, praises, comments) and shop columns with their comments.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class DynamicRoutes {

	static void register(BackendServer s) {
		s.route("php", "shop/dynamic_add", r -> {
			r.store.insert("dynamics", "shop_dynamic_id", o("user_id", r.me(), "shop_dynamic_content", r.need("shop_dynamic_content", "请输入动态内容"),
					"shop_dynamic_pic", r.str("shop_dynamic_pic"), "shop_dynamic_time", Store.now()));
			return null;
		});
		s.route("php", "shop/dynamic", r -> {
			int me = r.viewer(), uid = r.has("user_id") ? r.id("user_id") : r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("dynamics", d -> d.optInt("user_id") == uid), "shop_dynamic_id", true),
					d -> dynamic(r.store, d, me)), 15);
		});
		// dynamics of the shops I collected, and mine
		s.route("php", "user/dynamic", r -> {
			int me = r.me();
			List<String> owners = Store.csv(me + "");
			for (JSONObject c : r.store.where("cols", c -> c.optInt("user_id") == me)) {
				owners.add(r.store.get("shops", "shop_id", c.optInt("shop_id")).optString("user_id"));
			}
			return r.phpPage(Store.map(Store.sort(r.store.where("dynamics", d -> owners.contains(d.optString("user_id"))), "shop_dynamic_id", true),
					d -> dynamic(r.store, d, me)), 10);
		});
		s.route("php", "shop/dynamic_praise", r -> {
			JSONObject d = r.rec("dynamics", "shop_dynamic_id", "shop_dynamic_id", "动态");
			int me = r.me(), id = d.optInt("shop_dynamic_id");
			r.refuse(r.store.count("praises", p -> p.optInt("shop_dynamic_id") == id && p.optInt("user_id") == me) > 0, "已赞过");
			r.store.insert("praises", "id", o("shop_dynamic_id", id, "user_id", me));
			return dynamic(r.store, d, me);
		});
		s.route("php", "shop/dynamic_praise_del", r -> {
			JSONObject d = r.rec("dynamics", "shop_dynamic_id", "shop_dynamic_id", "动态");
			int me = r.me(), id = d.optInt("shop_dynamic_id");
			r.refuse(!r.store.remove("praises", p -> p.optInt("shop_dynamic_id") == id && p.optInt("user_id") == me), "尚未点赞");
			return dynamic(r.store, d, me);
		});
		s.route("php", "shop/dynamic_comment", r -> Views.named(r.store, r.store.insert("dynamic_comments", "dynamic_comment_id",
				o("shop_dynamic_id", r.rec("dynamics", "shop_dynamic_id", "shop_dynamic_id", "动态").optInt("shop_dynamic_id"), "user_id", r.me(),
						"dynamic_comment_content", r.need("dynamic_comment_content", "请输入评论内容"), "dynamic_comment_time", Store.now())), "user_id"));
		s.route("php", "shop/dynamic_detail", r -> {
			int id = r.rec("dynamics", "shop_dynamic_id", "shop_dynamic_id", "动态").optInt("shop_dynamic_id");
			JSONObject page = r.phpPage(Store.map(Store.sort(r.store.where("dynamic_comments", c -> c.optInt("shop_dynamic_id") == id),
					"dynamic_comment_id", true), c -> Views.named(r.store, c, "user_id")), 15);
			return o("comment", page.get("list"), "count", page.get("count"));
		});
		// columns (articles of a shop)
		s.route("php", "shop/column", r -> {
			int uid = r.has("user_id") ? r.id("user_id") : r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("columns", c -> c.optInt("user_id") == uid), "shop_column_id", true),
					c -> column(r.store, c)), 15);
		});
		s.route("php", "shop/shop_column", r -> {
			JSONObject c = r.rec("columns", "shop_column_id", "shop_column_id", "专栏");
			int id = c.optInt("shop_column_id");
			JSONObject page = r.phpPage(Store.map(Store.sort(r.store.where("column_comments", x -> x.optInt("shop_column_id") == id),
					"column_comment_id", true), x -> Views.named(r.store, x, "user_id")), 15);
			return column(r.store, c).put("comment", page.get("list")).put("count", page.get("count"));
		});
		s.route("php", "shop/column_comment", r -> Views.named(r.store, r.store.insert("column_comments", "column_comment_id",
				o("shop_column_id", r.rec("columns", "shop_column_id", "shop_column_id", "专栏").optInt("shop_column_id"), "user_id", r.me(),
						"column_comment_content", r.need("column_comment_content", "请输入评论内容"), "column_comment_time", Store.now())), "user_id"));
	}

	/** DYNAMIC with its shop's name/logo, praise and comment counts and whether the viewer praised it. */
	private static JSONObject dynamic(Store s, JSONObject d, int me) throws Exception {
		int id = d.optInt("shop_dynamic_id");
		JSONObject shop = s.get("shops", "user_id", d.optInt("user_id"));
		JSONObject u = Views.user(s, d.optInt("user_id"));
		return Store.merge(d).put("shop_name", shop == null ? u.optString("user_name") : shop.optString("shop_name"))
				.put("shop_logo", shop == null ? u.optString("user_avatar") : shop.optString("shop_logo"))
				.put("shop_dynamic_num", s.count("praises", p -> p.optInt("shop_dynamic_id") == id))
				.put("shop_dynamic_comment", s.count("dynamic_comments", c -> c.optInt("shop_dynamic_id") == id))
				.put("praise", s.count("praises", p -> p.optInt("shop_dynamic_id") == id && p.optInt("user_id") == me) > 0 ? 1 : 0);
	}

	private static JSONObject column(Store s, JSONObject c) throws Exception {
		JSONObject shop = s.get("shops", "user_id", c.optInt("user_id"));
		return Store.merge(c).put("shop_name", shop == null ? "" : shop.optString("shop_name"));
	}
}

// Stand-in backend (see BackendServer): shop dynamics (posts, praises, comments) and shop columns with their comments.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class DynamicRoutes {

	static void register(BackendServer s) {
		// text, pictures or both
		s.route("php", "shop/dynamic_add", r -> {
			r.refuse(!r.has("shop_dynamic_content") && !r.has("shop_dynamic_pic"), "请输入动态内容");
			return Req.none(r.store.insert("dynamics", "shop_dynamic_id", o("user_id", r.me(), "shop_dynamic_content", r.str("shop_dynamic_content"),
					"shop_dynamic_pic", r.str("shop_dynamic_pic"), "shop_dynamic_time", Store.now())));
		});
		s.route("php", "shop/dynamic", r -> r.page(r.store.by("dynamics", "user_id", r.has("user_id") ? r.id("user_id") : r.me(), "shop_dynamic_id"),
				d -> dynamic(r.store, d, r.viewer()), 15));
		// dynamics of the shops I collected, and mine
		s.route("php", "user/dynamic", r -> {
			List<String> owners = Store.csv(r.me() + "");
			for (JSONObject c : r.store.by("cols", "user_id", r.me(), "id")) {
				owners.add(r.store.get("shops", "shop_id", c.optInt("shop_id")).optString("user_id"));
			}
			return r.page(Store.sort(r.store.where("dynamics", d -> owners.contains(d.optString("user_id"))), "shop_dynamic_id", true),
					d -> dynamic(r.store, d, r.me()), 10);
		});
		s.route("php", "shop/dynamic_praise", r -> {
			JSONObject d = find(r);
			r.refuse(r.store.count("praises", p -> p.optInt("shop_dynamic_id") == d.optInt("shop_dynamic_id") && p.optInt("user_id") == r.me()) > 0, "已赞过");
			r.store.insert("praises", "id", o("shop_dynamic_id", d.optInt("shop_dynamic_id"), "user_id", r.me()));
			return dynamic(r.store, d, r.me());
		});
		s.route("php", "shop/dynamic_praise_del", r -> {
			JSONObject d = find(r);
			r.remove("praises", p -> p.optInt("shop_dynamic_id") == d.optInt("shop_dynamic_id") && p.optInt("user_id") == r.me(), "尚未点赞");
			return dynamic(r.store, d, r.me());
		});
		s.route("php", "shop/dynamic_comment", r -> Views.named(r.store, r.store.insert("dynamic_comments", "dynamic_comment_id",
				o("shop_dynamic_id", find(r).optInt("shop_dynamic_id"), "user_id", r.me(), "dynamic_comment_content",
						r.need("dynamic_comment_content", "请输入评论内容"), "dynamic_comment_time", Store.now())), "user_id"));
		s.route("php", "shop/dynamic_detail", r -> r.page(new JSONObject(), "comment", r.store.by("dynamic_comments", "shop_dynamic_id",
				find(r).optInt("shop_dynamic_id"), "dynamic_comment_id"), c -> Views.named(r.store, c, "user_id"), 15));
		// columns (articles of a shop)
		s.route("php", "shop/column", r -> r.page(r.store.by("columns", "user_id", r.has("user_id") ? r.id("user_id") : r.me(), "shop_column_id"),
				c -> column(r, c), 15));
		s.route("php", "shop/shop_column", r -> {
			JSONObject c = r.rec("columns", "shop_column_id", "专栏");
			return r.page(column(r, c), "comment", r.store.by("column_comments", "shop_column_id", c.optInt("shop_column_id"), "column_comment_id"),
					x -> Views.named(r.store, x, "user_id"), 15);
		});
		s.route("php", "shop/column_comment", r -> Views.named(r.store, r.store.insert("column_comments", "column_comment_id",
				o("shop_column_id", r.rec("columns", "shop_column_id", "专栏").optInt("shop_column_id"), "user_id", r.me(),
						"column_comment_content", r.need("column_comment_content", "请输入评论内容"), "column_comment_time", Store.now())), "user_id"));
	}

	private static JSONObject find(Req r) {
		return r.rec("dynamics", "shop_dynamic_id", "动态");
	}

	/** DYNAMIC with its shop's name/logo, praise and comment counts and whether the viewer praised it. */
	private static JSONObject dynamic(Store s, JSONObject d, int me) throws Exception {
		int id = d.optInt("shop_dynamic_id");
		JSONObject shop = s.get("shops", "user_id", d.optInt("user_id")), u = Views.user(s, d.optInt("user_id"));
		return Store.merge(d).put("shop_name", shop == null ? u.optString("user_name") : shop.optString("shop_name"))
				.put("shop_logo", shop == null ? u.optString("user_avatar") : shop.optString("shop_logo"))
				.put("shop_dynamic_num", s.count("praises", p -> p.optInt("shop_dynamic_id") == id))
				.put("shop_dynamic_comment", s.count("dynamic_comments", c -> c.optInt("shop_dynamic_id") == id))
				.put("praise", s.count("praises", p -> p.optInt("shop_dynamic_id") == id && p.optInt("user_id") == me) > 0 ? 1 : 0);
	}

	/** SHOP_COLUMN with its shop's name and the URL of its page (page/column). */
	private static JSONObject column(Req r, JSONObject c) throws Exception {
		JSONObject shop = r.store.get("shops", "user_id", c.optInt("user_id"));
		return Store.merge(c).put("shop_name", shop == null ? "" : shop.optString("shop_name"))
				.put("shop_column_url", r.server.baseUrl() + "php/page/column?shop_column_id=" + c.optInt("shop_column_id"));
	}
}

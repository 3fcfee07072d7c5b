// Stand-in backend (see BackendServer): uploads, areas and cities, the app version, and the HTML pages (privacy, shop columns, shares).
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class MiscRoutes {

	static void register(BackendServer s) {
		s.route("php", "user/submit_img", r -> {
			r.user();
			return o("img", upload(r, "img"));
		});
		s.route("java", "upload/uploadimage", r -> {
			r.user();
			return upload(r, "file");
		});
		// areas: provinces (parent_id 0) and their cities
		s.route("php", "user/city_list", r -> o("city_list", Store.array(Store.map(children(r, 0),
				p -> Store.merge(p).put("city", Store.array(children(r, p.optInt("id"))))))));
		s.route("java", "city/searchbyid", r -> {
			JSONObject a = r.rec("cities", "id", "id", "地区");
			return Store.merge(a).put("citys", Store.array(children(r, a.optInt("id"))));
		});
		s.route("java", "area/search", r -> {
			String q = r.str("searchvalue");
			List<JSONObject> found = r.store.where("cities", c -> c.optInt("parent_id") != 0 && c.optString("name").contains(q));
			found.sort(java.util.Comparator.comparing((JSONObject c) -> Views.letter(c.optString("name")))); // as the picker groups them
			JSONObject out = o("list", Store.array(Store.map(found, c -> o("id", c.optInt("id"), "city", c.optString("name")))));
			return r.id("loadreecommendList") != 1 ? out : out.put("reecommendList", Store.array(Store.map(r.store.where("cities",
					c -> c.optInt("hot") == 1), c -> o("id", c.optInt("id"), "city", c.optString("name")))));
		});
		s.route("php", "index/version", r -> {
			List<JSONObject> v = Store.sort(r.store.where("versions", x -> x.optInt("os") == r.id("os")), "version_code", true);
			r.refuse(v.isEmpty(), "暂无版本信息");
			return v.get(0);
		});
		// pages
		s.route("php", "page/privacy", r -> named(r, "privacy"));
		// the service agreement of the app's own site (the app's *.example links are mapped onto this server)
		s.route("php", "Home/Index/agreement.html", r -> named(r, "agreement"));
		s.route("php", "page/column", r -> {
			JSONObject c = r.rec("columns", "shop_column_id", "专栏");
			return page(c.optString("shop_column_name"), img(c.optString("shop_column_pic")) + "<p>" + esc(c.optString("shop_column_content"))
					+ "</p><p>" + c.optString("shop_column_time") + "</p>");
		});
		s.route("php", "share/shop", r -> {
			JSONObject shop = r.rec("shops", "shop_id", "shop_id", "店铺");
			return page(shop.optString("shop_name"), img(shop.optString("shop_logo")) + "<p>" + esc(shop.optString("shop_briefing")) + "</p><p>"
					+ esc(shop.optString("shop_introduce")) + "</p><p>地址：" + esc(shop.optString("shop_address")) + "</p><p>电话："
					+ esc(shop.optString("telephone")) + "</p>" + invite(r));
		});
		s.route("php", "share/article", r -> {
			JSONObject a = r.rec("articles", "article_admin_id", "article_id", "文章");
			return page(a.optString("article_admin_title"), img(a.optString("article_admin_pic")) + "<p>" + esc(a.optString("article_admin_content"))
					+ "</p><p>" + a.optString("article_admin_time") + "</p>" + invite(r));
		});
		s.route("php", "share/street", r -> {
			JSONObject x = r.rec("places", "cate_street_id", "街道");
			return page(x.optString("cate_street"), img(x.optString("cate_street_pic")) + "<p>" + esc(x.optString("cate_street_briefing"))
					+ "</p><p>地址：" + esc(x.optString("cate_street_address")) + "</p>");
		});
		s.route("php", "share/sales", r -> {
			JSONObject x = r.rec("sales", "salesId", "sales_id", "销售员");
			return page("灯脉 · " + x.optString("salesName"), img(x.optString("qrcode")) + "<p>销售员 " + esc(x.optString("salesName")) + "（"
					+ esc(x.optString("salesNum")) + "）邀请您注册灯脉</p>");
		});
	}

	private static BackendServer.Html named(Req r, String name) {
		JSONObject p = r.store.get("pages", "name", name);
		r.refuse(p == null, "页面不存在");
		return page(p.optString("title"), p.optString("body"));
	}

	private static String upload(Req r, String field) {
		String url = r.upload(field);
		r.refuse(url == null, "请选择图片");
		return url;
	}

	private static List<JSONObject> children(Req r, int parent) {
		return Store.sort(r.store.where("cities", c -> c.optInt("parent_id") == parent), "id", false);
	}

	static BackendServer.Html page(String title, String body) {
		return new BackendServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
	}

	private static String img(String url) {
		return url.isEmpty() ? "" : "<img style=\"max-width:100%\" src=\"" + esc(url) + "\">";
	}

	/** The sharer's line (mobile of the share link). */
	private static String invite(Req r) {
		JSONObject u = r.has("mobile") ? r.server.user(r.str("mobile")) : null;
		return u == null ? "" : "<p>来自 " + esc(u.optString("user_name")) + " 的分享</p>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}
}

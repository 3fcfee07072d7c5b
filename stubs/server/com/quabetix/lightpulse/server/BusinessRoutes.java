// Stand-in backend (see BackendServer): street views, group buying, sales people, the business directory, service help.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class BusinessRoutes {

	static void register(BackendServer s) {
		// street view: street items -> street shops -> shop items (each linked to a shop)
		s.route("java", "street/getStreetItems", r -> Store.array(Store.map(sorted(r, "street_items", "streetid", r.id("streetId")),
				i -> Store.merge(i).put("shopList", Store.array(streetShops(r, i.optInt("keyid")))))));
		s.route("java", "street/getStreetShopList", r -> Store.array(streetShops(r, r.id("streetItemId"))));
		s.route("java", "street/getStreetShopItemList", r -> Store.array(shopItems(r, r.id("streetShopItemId"))));
		// group buying: an activity sells max_num pieces; a group succeeds at activity_num pieces
		s.route("php", "order/activity", r -> r.phpPage(Store.map(Store.sort(r.store.where("activities", a -> a.optInt("is_show", 1) == 1),
				"start_time", true), a -> Store.merge(a).put("activity_img", a.optJSONArray("img"))), 10));
		s.route("php", "order/activity_detail", r -> {
			JSONObject a = r.rec("activities", "activity_id", "activity_id", "活动"), u = Views.user(r.store, a.optInt("user_id"));
			int me = r.viewer(), owner = a.optInt("user_id");
			JSONArray img = a.optJSONArray("img");
			List<JSONObject> comments = Store.map(Store.sort(r.store.where("comments", c -> c.optInt("user_id") == owner), "shop_comment_id", true),
					c -> Views.named(r.store, c, "buy_user_id").put("comment_time", Store.secs(c.optString("comment_time")))); // COMMENT reads seconds
			return Store.merge(Views.shop(r.store, me, Views.shopOf(r.store, owner)), a).put("activity_img", img == null || img.length() == 0 ? "" : img.get(0))
					.put("user_name", u.optString("user_name")).put("user_avatar", u.optString("user_avatar"))
					.put("buy_num", sold(r, a.optInt("activity_id"))).put("comment", Store.array(comments.subList(0, Math.min(5, comments.size()))));
		});
		s.route("php", "order/activity_order", r -> {
			JSONObject a = r.rec("activities", "activity_id", "activity_id", "活动");
			int id = a.optInt("activity_id"), num = r.id("order_shop_num"), sold = sold(r, id), now = Store.secs();
			r.refuse(now < a.optLong("start_time"), "活动尚未开始");
			r.refuse(now > a.optLong("end_time"), "活动已结束");
			r.refuse(num < 1, "请选择购买数量");
			r.refuse(sold + num > a.optInt("max_num"), "库存不足");
			double price = Double.parseDouble(a.optString("present_price"));
			JSONObject x = r.store.insert("orders", "order_id", o("user_id", a.optInt("user_id"), "buy_user_id", r.me(), "order_time", Store.now(),
					"order_shop_num", num, "order_discount", 100, "order_price", String.format("%.2f", price * num), "is_model", 0, "buy_type", 0,
					"is_comment", 0, "is_mediate", 0, "order_refund", 0, "activity_id", id, "end_time", a.optLong("end_time"),
					"pay_last_time", now + 1800, "activity_state", sold + num >= a.optInt("activity_num") ? 1 : 0,
					"last_num", Math.max(0, a.optInt("activity_num") - sold - num),
					"goods", new JSONArray().put(o("order_goods_pic", a.optJSONArray("img").opt(0), "order_goods_model", a.optString("goods_model"),
							"order_goods_num", num, "order_goods_price", price))));
			OrderRoutes.state(x.put("order_sn", "GB" + now + x.getInt("order_id")), 1);
			return o("order_id", x.getInt("order_id"));
		});
		// sales people and the users they brought
		s.route("java", "sales/add", r -> {
			String mobile = r.need("mobile", "请输入手机号");
			r.refuse(r.store.get("sales", "salesMobile", mobile) != null, "该手机号已登记");
			JSONObject x = r.store.insert("sales", "salesId", o("salesName", r.need("name", "请输入姓名"), "salesMobile", mobile, "salesTime", Store.now()));
			int id = x.getInt("salesId");
			return sales(r, x.put("salesNum", String.format("S%05d", id)).put("qrcode", r.server.baseUrl() + "files/qrcode" + id + ".png"));
		});
		s.route("java", "sales/get", r -> sales(r, salesOf(r)));
		// the users a mobile brought; a mobile that never registered as a referrer brought nobody
		s.route("java", "sales/shareuser", r -> {
			JSONObject x = r.store.get("sales", "salesMobile", r.need("mobile", "请输入手机号"));
			String id = x == null ? "" : x.optString("salesId");
			return r.javaPage(Store.map(r.store.where("users", u -> !id.isEmpty() && id.equals(u.optString("salesId"))),
					u -> Views.userx(r.store, r.viewer(), u)), 15).get("list");
		});
		// the business directory: certified users get the contacts; others (total -1 = no permission) only the first page without numbers
		s.route("java", "business/searchcity", r -> {
			String q = r.str("searchvalue"), city = r.str("city");
			List<JSONObject> rows = r.store.where("businesses", b -> (b.optString("address") + b.optString("city")).contains(city)
					&& (b.optString("name") + b.optString("contacts") + b.optString("address")).contains(q));
			if (r.user().optInt("user_state") != 2) {
				JSONObject first = r.javaPage(Store.map(rows, b -> Store.without(b, "mobile", "phone")), 30);
				return first.put("list", r.num("page", 1) > 1 ? new JSONArray() : first.get("list")).put("total", -1).put("hasNextPage", false);
			}
			return r.javaPage(rows, 30);
		});
		// customer service requests about a shop or a chat user
		s.route("java", "connectmsg/addentity", r -> help(r, r.rec("shops", "shop_id", "shopid", "店铺").optInt("user_id")));
		s.route("java", "connectmsg/addentitybyhxname", r -> help(r, r.rec("users", "hx_username", "hxname", "用户").optInt("user_id")));
	}

	private static List<JSONObject> sorted(Req r, String kind, String key, int value) {
		return Store.sort(r.store.where(kind, x -> x.optInt(key) == value && x.optInt("status", 1) == 1), "sort", false);
	}

	private static List<JSONObject> streetShops(Req r, int item) {
		return Store.map(sorted(r, "street_shops", "streetitemid", item), x -> {
			JSONArray items = Store.array(shopItems(r, x.optInt("keyid")));
			return Store.merge(x).put("shopItemList", items).put("shopnum", String.valueOf(items.length()));
		});
	}

	/** StreetShopItem with its shop's name, logo, grade and owner. */
	private static List<JSONObject> shopItems(Req r, int streetShop) {
		return Store.map(sorted(r, "street_shop_items", "streetshopid", streetShop), x -> {
			JSONObject shop = r.store.get("shops", "shop_id", x.optInt("shopid"));
			JSONObject u = Views.user(r.store, shop == null ? 0 : shop.optInt("user_id"));
			return Store.merge(x).put("shopName", shop == null ? "" : shop.optString("shop_name")).put("shopLogo", shop == null ? "" : shop.optString("shop_logo"))
					.put("shopGrade", shop == null ? 0 : shop.optInt("shop_grade")).put("userId", u.optInt("user_id"))
					.put("userStatus", u.optInt("user_state")).put("userClass", u.optInt("user_class"));
		});
	}

	/** Pieces of an activity ordered and not closed. */
	private static int sold(Req r, int activity) {
		return r.store.where("orders", x -> x.optInt("activity_id") == activity && x.optInt("order_state") != 5).stream()
				.mapToInt(x -> x.optInt("order_shop_num")).sum();
	}

	private static JSONObject salesOf(Req r) {
		JSONObject x = r.store.get("sales", "salesMobile", r.need("mobile", "请输入手机号"));
		r.refuse(x == null || r.has("name") && !r.str("name").equals(x.optString("salesName")), "未找到该销售员");
		return x;
	}

	private static JSONObject sales(Req r, JSONObject x) throws Exception {
		String id = x.optString("salesId");
		return Store.merge(x).put("childCount", r.store.count("users", u -> id.equals(u.optString("salesId"))))
				.put("shareUrl", r.server.baseUrl() + "php/share/sales?sales_id=" + id);
	}

	private static Object help(Req r, int target) throws Exception {
		JSONObject me = r.user();
		r.store.insert("helps", "id", o("userid", me.optInt("user_id"), "target", target, "time", Store.now()));
		Views.push(r.store, target, "system", me.optString("user_name") + " 请求客服协助", 0, me.optInt("user_id"));
		return null;
	}
}

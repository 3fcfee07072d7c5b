// Stand-in backend (see BackendServer): orders a seller writes and sends to a buyer, templates, state changes and comments.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

/**
 * order_state: 0 written (not sent), 1 waiting for payment, 2 paid (to deliver), 3 delivered, 4 done, 5 closed.
 * user_id is the seller, buy_user_id the buyer; is_model 1 marks a template.
 */
class OrderRoutes {

	static void register(BackendServer s) {
		s.route("php", "order/order_add", r -> {
			JSONObject d = new JSONObject(r.need("data", "订单内容为空"));
			JSONArray goods = d.optJSONArray("list");
			r.refuse(goods == null || goods.length() == 0, "请添加商品");
			r.refuse(!(d.optDouble("order_price", 0) > 0), "订单金额有误");
			JSONObject x;
			if (r.has("order_id")) {
				x = r.own(order(r), "user_id");
				r.refuse(x.optInt("order_state") > 1, "订单已付款，不能修改");
			} else {
				x = r.store.insert("orders", "order_id", o("user_id", r.me(), "buy_user_id", 0, "order_state", 0, "order_time", Store.now(),
						"order_pay_time", "", "order_delivery_time", "", "order_take_time", "", "order_close_time", "", "order_refund", 0,
						"buy_type", 0, "is_comment", 0, "is_mediate", 0));
				sn(x);
			}
			x.put("goods", goods).put("order_discount", d.optInt("order_discount")).put("order_price", String.format("%.2f", d.optDouble("order_price")))
					.put("is_model", d.optInt("is_model")).put("order_shop_num", d.optInt("order_shop_num"));
			return order(r.store, x);
		});
		s.route("php", "order/order_model", r -> r.page(Store.sort(r.store.where("orders", x -> x.optInt("user_id") == r.me() && x.optInt("is_model") == 1),
				"order_id", true), x -> order(r.store, x), 10));
		s.route("php", "order/order_model_del", r -> {
			JSONObject x = r.own(order(r), "user_id");
			r.refuse(x.optInt("is_model") != 1, "该订单不是模板");
			return Req.none(r.store.list("orders").remove(x));
		});
		// send an order (or a copy of a template) to a buyer: it then waits for payment
		s.route("php", "order/order_user", r -> {
			JSONObject x = r.own(order(r), "user_id");
			int buyer = r.rec("users", "user_id", "user_id", "用户").optInt("user_id");
			r.refuse(buyer == r.me(), "不能把订单发给自己");
			if (x.optInt("is_model") == 1) {
				x = sn(r.store.insert("orders", "order_id", Store.without(x, "order_id").put("is_model", 0).put("order_time", Store.now())));
			}
			r.refuse(x.optInt("order_state") != 0, "订单已发送");
			state(x, 1).put("buy_user_id", buyer).put("pay_last_time", Store.secs() + 3 * 86400);
			Views.push(r.store, buyer, "system", "您有新的订单待付款：" + x.optString("order_sn"), 0, x.optInt("order_id"));
			return null;
		});
		s.route("php", "order/order", r -> r.page(Store.sort(r.store.where("orders", x -> party(x, r.me()) && x.optInt("is_model") == 0
				&& (r.id("type") == 0 ? x.optInt("order_state") > 0 : x.optInt("order_state") == r.id("type"))), "order_id", true), x -> order(r.store, x), 10));
		s.route("php", "order/order_detail", r -> {
			JSONObject x = mine(r, null), out = order(r.store, x);
			JSONObject addr = r.store.get("addresses", "address_id", x.optInt("address_id"));
			if (addr == null) {
				List<JSONObject> own = r.store.by("addresses", "user_id", x.optInt("buy_user_id"), "is_default");
				addr = own.isEmpty() ? null : own.get(0);
			}
			return out.put("address", addr).put("goods", x.optJSONArray("goods"));
		});
		s.route("php", "order/order_deliver", r -> {
			JSONObject x = step(r, "user_id", 2, 3).put("order_delivery_time", Store.now());
			return Views.push(r.store, x.optInt("buy_user_id"), "system", "您的订单已发货：" + x.optString("order_sn"), 0, x.optInt("order_id"));
		});
		s.route("php", "order/order_take", r -> Req.none(step(r, "buy_user_id", 3, 4).put("order_take_time", Store.now())));
		s.route("php", "order/order_close", r -> {
			JSONObject x = mine(r, null);
			r.refuse(x.optInt("order_state") > 1, "订单已付款，不能取消");
			return Req.none(state(x, 5).put("order_close_time", Store.now()));
		});
		s.route("php", "order/order_del", r -> {
			JSONObject x = mine(r, null);
			r.refuse(x.optInt("order_state") % 4 != 0 && x.optInt("order_state") != 5, "订单未完成，不能删除");
			return Req.none(r.store.list("orders").remove(x));
		});
		s.route("php", "order/order_refund", r -> {
			JSONObject x = mine(r, "buy_user_id");
			r.refuse(x.optInt("order_state") != 2 && x.optInt("order_state") != 3, "该订单不能申请退款");
			r.refuse(x.optInt("order_refund") == 1, "已申请退款，请耐心等待");
			return Req.none(x.put("order_refund", 1).put("refund_reason", r.need("refund_reason", "请填写退款原因")));
		});
		s.route("php", "order/order_mediate", r -> {
			JSONObject x = mine(r, null);
			r.refuse(x.optInt("order_state") < 2, "订单未付款，不能申请调解");
			r.refuse(x.optInt("is_mediate") == 1, "已申请平台调解，请耐心等待");
			return Req.none(x.put("is_mediate", 1).put("mediate_time", Store.secs()).put("mediate_reason", r.need("mediate_reason", "请填写调解原因")));
		});
		// a comment on a finished order, or (user_id) directly on a shop
		s.route("php", "order/order_comment", r -> {
			int me = r.me(), shopUser, orderId = r.id("order_id");
			if (orderId != 0) {
				JSONObject x = mine(r, "buy_user_id");
				r.refuse(x.optInt("order_state") != 4, "订单未完成，不能评价");
				r.refuse(x.optInt("is_comment") == 1, "已评价过");
				x.put("is_comment", 1);
				shopUser = x.optInt("user_id");
			} else {
				shopUser = Views.shopOf(r.store, r.id("user_id")).optInt("user_id");
			}
			return Req.none(r.store.insert("comments", "shop_comment_id", o("user_id", shopUser, "buy_user_id", me, "order_id", orderId,
					"comment_content", r.need("comment_content", "请填写评价内容"), "comment_label", r.str("comment_label"),
					"comment_star", Math.max(1, Math.min(5, r.num("comment_star", 5))), "comment_time", Store.now())));
		});
		s.route("php", "order/order_push", r -> {
			JSONObject x = mine(r, "buy_user_id");
			r.refuse(x.optInt("order_state") != 2, "订单不是待发货状态");
			return Views.push(r.store, x.optInt("user_id"), "system", "买家催促发货：" + x.optString("order_sn"), 0, x.optInt("order_id"));
		});
	}

	static boolean party(JSONObject x, int me) {
		return x.optInt("user_id") == me || x.optInt("buy_user_id") == me;
	}

	/** The order of order_id if the current user is its seller or buyer (or, with who, that side). */
	static JSONObject mine(Req r, String who) {
		JSONObject x = order(r);
		r.refuse(who == null ? !party(x, r.me()) : x.optInt(who) != r.me(), "无权操作该订单");
		return x;
	}

	/** Moves the current user's order (side who) from one state to the next. */
	private static JSONObject step(Req r, String who, int from, int to) throws Exception {
		JSONObject x = mine(r, who);
		r.refuse(x.optInt("order_state") != from, "订单状态已变化，请刷新");
		return state(x, to);
	}

	private static JSONObject order(Req r) {
		return r.rec("orders", "order_id", "订单");
	}

	private static JSONObject sn(JSONObject x) throws Exception {
		return x.put("order_sn", String.format("LP%tY%<tm%<td%04d", new java.util.Date(), x.getInt("order_id")));
	}

	static JSONObject state(JSONObject x, int state) throws Exception {
		return x.put("order_state", state).put("state_time", Store.secs());
	}

	/** ORDER with the seller's shop name/logo and the buyer's name/avatar/Easemob name. */
	static JSONObject order(Store s, JSONObject x) throws Exception {
		JSONObject seller = Views.user(s, x.optInt("user_id")), buyer = Views.user(s, x.optInt("buy_user_id"));
		JSONObject shop = s.get("shops", "user_id", x.optInt("user_id"));
		return Store.without(x, "goods", "refund_reason", "mediate_reason", "state_time")
				.put("shop_name", shop == null ? seller.optString("user_name") : shop.optString("shop_name"))
				.put("shop_logo", shop == null ? seller.optString("user_avatar") : shop.optString("shop_logo"))
				.put("user_name", buyer.optString("user_name")).put("user_avatar", buyer.optString("user_avatar"))
				.put("hx_username", buyer.optString("hx_username")).put("order_hx_username", seller.optString("hx_username"));
	}
}

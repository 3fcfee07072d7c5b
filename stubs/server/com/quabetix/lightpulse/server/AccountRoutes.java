// Stand-in backend (see BackendServer): register, login, passwords, sessions, own and other users' profiles.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

	/** Keys of a user record that never leave the stand-in. */
	static final String[] PRIVATE = {"user_password", "devicetoken", "os", "pay_password", "pay_ok", "balance", "seen_col", "seen_take", "seen_close"};

	static void register(BackendServer s) {
		s.route("php", "login/register_getcode", r -> {
			String mobile = mobile(r);
			if (r.server.user(mobile) != null) {
				throw Req.fail(1, "该手机号已注册");
			}
			r.server.newCode(mobile);
			return null;
		});
		s.route("php", "login/register_password", r -> {
			String mobile = mobile(r);
			if (r.server.user(mobile) != null) {
				throw Req.fail(1, "该手机号已注册");
			}
			checkCode(r, mobile);
			int cls = r.num("user_class", -1);
			if (cls < 0 || cls > 2) {
				throw Req.fail(1, "请选择用户类型");
			}
			JSONObject u = r.server.addUser(mobile, r.need("user_password", "请输入密码"), cls);
			u.put("devicetoken", r.str("devicetoken"));
			r.server.useCode(mobile);
			return gsonUser(r.store, u, r.server.newSession(u.getInt("user_id")));
		});
		s.route("php", "login/forget_getcode", r -> {
			r.server.newCode(known(r).getString("user_mobile"));
			return null;
		});
		s.route("php", "login/forget_check_code", r -> {
			if (!r.server.checkCode(r.has("user_mobile") ? r.str("user_mobile") : null, r.str("verifycode"))) {
				throw Req.fail(1, "验证码错误");
			}
			return null;
		});
		s.route("php", "login/forget_update_pwd", r -> {
			JSONObject u = known(r);
			checkCode(r, u.getString("user_mobile"));
			u.put("user_password", r.need("user_password", "请输入新密码"));
			r.server.useCode(u.getString("user_mobile"));
			return null;
		});
		s.route("php", "user/update_pwd", r -> {
			JSONObject u = r.user();
			if (!u.optString("user_password").equals(r.str("old_password"))) {
				throw Req.fail(1, "原密码错误");
			}
			u.put("user_password", r.need("new_password", "请输入新密码"));
			return null;
		});
		s.route("php", "login/login_token", r -> {
			JSONObject u = loginUser(r);
			String stored = u.optString("devicetoken"), sent = r.str("devicetoken");
			return new JSONObject().put("data", !stored.isEmpty() && !sent.isEmpty() && !stored.equals(sent) ? 1 : 0);
		});
		s.route("php", "login/login", r -> {
			JSONObject u = loginUser(r);
			if (r.has("devicetoken")) {
				u.put("devicetoken", r.str("devicetoken"));
			}
			return gsonUser(r.store, u, r.server.newSession(u.getInt("user_id")));
		});
		s.route("php", "user/logout", r -> {
			if (!r.server.endSession(r.str("login_check_token"))) {
				r.user();
			}
			return null;
		});
		s.route("php", "user/center", r -> {
			JSONObject me = r.user(), u = target(r, me);
			if (u != me) {
				return gsonUser(r.store, u, null);
			}
			// my order counters: waiting for payment, to deliver, to receive
			int id = me.optInt("user_id");
			JSONObject out = gsonUser(r.store, u, r.str("login_check_token"));
			for (int state = 1; state <= 3; state++) {
				int st = state;
				out.put("order_" + (char) ('a' + st - 1), r.store.count("orders", x -> x.optInt("order_state") == st && x.optInt("is_model") == 0 && OrderRoutes.party(x, id)));
			}
			return out;
		});
		s.route("php", "user/settings", r -> {
			JSONObject u = r.user();
			if (r.has("user_name")) {
				u.put("user_name", r.str("user_name")).put("nickname", r.str("user_name"));
			}
			String avatar = r.upload("user_avatar");
			if (avatar != null) {
				u.put("user_avatar", avatar);
			}
			if (r.has("devicetoken")) {
				u.put("devicetoken", r.str("devicetoken")).put("os", r.num("os", 0));
			}
			return gsonUser(r.store, u, r.str("login_check_token"));
		});
		s.route("php", "user/info", r -> {
			JSONObject me = r.user(), u = r.has("hx_username") && r.num("user_id", 0) == 0
					? r.store.get("users", "hx_username", r.str("hx_username")) : target(r, me);
			if (u == null) {
				throw Req.fail(1, "用户不存在");
			}
			return fromJsonUser(r.store, u, u == me ? r.str("login_check_token") : null)
					.put("is_friend", Views.friend(r.store, me.optInt("user_id"), u.optInt("user_id")));
		});
		s.route("java", "shop/getsetting", r -> {
			JSONObject me = r.userOrNull();
			int userId = r.num("userId", me == null ? 0 : me.optInt("user_id"));
			JSONObject shop = r.store.get("shops", "user_id", userId);
			return new JSONObject().put("shopid", shop == null ? 0 : shop.optInt("shop_id"))
					.put("openwechatad", shop == null ? 0 : shop.optInt("openwechatad"))
					.put("deductionpolicy", shop == null ? 0 : shop.optInt("deductionpolicy"))
					.put("canpreview", shop == null ? 1 : shop.optInt("canpreview", 1));
		});
	}

	private static String mobile(Req r) {
		String m = r.need("user_mobile", "请输入手机号");
		if (!m.matches("1\\d{10}")) {
			throw Req.fail(1, "手机号格式不正确");
		}
		return m;
	}

	private static JSONObject known(Req r) {
		JSONObject u = r.server.user(mobile(r));
		if (u == null) {
			throw Req.fail(1, "该手机号未注册");
		}
		return u;
	}

	private static void checkCode(Req r, String mobile) {
		if (!r.server.checkCode(mobile, r.str("verifycode"))) {
			throw Req.fail(1, "验证码错误");
		}
	}

	/** The user of user_mobile + user_password, or ret 1001 with why. */
	private static JSONObject loginUser(Req r) {
		JSONObject u = r.server.user(r.str("user_mobile"));
		if (u == null) {
			throw Req.fail(1001, "该账号不存在，请先注册");
		}
		if (!u.optString("user_password").equals(r.str("user_password"))) {
			throw Req.fail(1001, "密码错误");
		}
		return u;
	}

	/** The user named by user_id (or uid), else the caller. */
	private static JSONObject target(Req r, JSONObject me) {
		int id = r.num("user_id", r.num("uid", 0));
		JSONObject u = id == 0 ? me : r.store.get("users", "user_id", id);
		if (u == null) {
			throw Req.fail(1, "用户不存在");
		}
		return u;
	}

	/** USER as Gson reads it (login, user/center, user/settings): user_brand/user_label/user_pic/shop_brand as text. */
	static JSONObject gsonUser(Store s, JSONObject u, String token) {
		try {
			JSONObject o = withShop(s, u, token);
			o.put("user_brand", join(u, "user_brand_list", "user_brand")).put("user_label", join(u, "user_label_list", "user_label"))
					.put("user_pic", join(u, "user_pic_list", "user_pic_url")).put("shop_brand", join(u, "shop_brand_list", "shop_brand"));
			return o;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** USER as USER.fromJson reads it (user/info, user/certificate, chat/hx_user): those four as arrays of objects. */
	static JSONObject fromJsonUser(Store s, JSONObject u, String token) throws Exception {
		return withShop(s, u, token).put("user_brand", array(u, "user_brand_list")).put("user_label", array(u, "user_label_list"))
				.put("user_pic", array(u, "user_pic_list")).put("shop_brand", array(u, "shop_brand_list"));
	}

	private static JSONObject withShop(Store s, JSONObject u, String token) throws Exception {
		JSONObject o = Store.without(u, PRIVATE);
		JSONObject shop = s.get("shops", "user_id", u.optInt("user_id"));
		if (shop != null) {
			for (String k : new String[]{"shop_name", "shop_grade", "shop_good_evaluate", "shop_evaluate_num"}) {
				o.put(k, shop.opt(k));
			}
		}
		o.put("shop_product", array(u, "shop_product")).put("shop_assort", array(u, "shop_assort"));
		JSONObject app = s.get("versions", "os", 0); // the app's download address, which the app's shares need
		o.put("down_url", app == null ? "" : app.optString("url"));
		return token == null || token.isEmpty() ? o : o.put("login_check_token", token);
	}

	private static JSONArray array(JSONObject u, String key) {
		JSONArray a = u.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	private static String join(JSONObject u, String listKey, String field) {
		StringBuilder b = new StringBuilder();
		JSONArray a = array(u, listKey);
		for (int i = 0; i < a.length(); i++) {
			b.append(i > 0 ? "," : "").append(a.optJSONObject(i) == null ? "" : a.optJSONObject(i).optString(field));
		}
		return b.toString();
	}
}

// Stand-in backend (see BackendServer): chat friends and blacklist (by Easemob name), chat users' profiles, ship addresses.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class ChatRoutes {

	static void register(BackendServer s) {
		// friends records: user_id's relation to friend_id, state 1 friend, 2 on user_id's blacklist
		s.route("php", "chat/friend", r -> o("list", Store.array(Store.map(r.store.where("friends", f -> f.optInt("user_id") == r.me()
				&& f.optInt("state") == r.id("state")), f -> Views.chatUser(r.store, r.me(), Views.user(r.store, f.optInt("friend_id")))))));
		s.route("php", "chat/friend_search", r -> {
			String q = r.need("search", "请输入手机号或昵称");
			return o("user_list", Store.array(Store.map(r.store.where("users", u -> u.optInt("user_id") != r.me()
					&& (u.optString("user_mobile").equals(q) || u.optString("user_name").contains(q))), u -> Views.chatUser(r.store, r.me(), u))));
		});
		s.route("php", "chat/friend_add", r -> {
			int me = r.me(), other = hx(r).optInt("user_id");
			r.refuse(other == me, "不能添加自己为好友");
			r.refuse(Views.friend(r.store, me, other) == 1, "已经是好友了");
			link(r.store, me, other, 1);
			if (Views.friend(r.store, other, me) == 0) {
				link(r.store, other, me, 1);
			}
			return null;
		});
		s.route("php", "chat/friend_del", r -> {
			int me = r.me(), other = hx(r).optInt("user_id"), state = r.id("type") == 1 ? 2 : 1;
			r.refuse(Views.friend(r.store, me, other) != state, state == 2 ? "该用户不在黑名单中" : "该用户不是您的好友");
			return Req.none(r.store.remove("friends", f -> f.optInt("user_id") == me && f.optInt("friend_id") == other
					|| state == 1 && f.optInt("user_id") == other && f.optInt("friend_id") == me && f.optInt("state") == 1));
		});
		s.route("php", "chat/friend_sta", r -> {
			int me = r.me(), other = hx(r).optInt("user_id");
			r.refuse(other == me, "不能拉黑自己");
			return link(r.store, me, other, 2);
		});
		s.route("php", "chat/hx_user", r -> AccountRoutes.fromJsonUser(r.store, hx(r), null));
		s.route("php", "user/get_hx", r -> AccountRoutes.gsonUser(r.store, hx(r), null));
		// ship addresses
		s.route("php", "user/address_list", r -> o("address_list", Store.array(addresses(r))));
		s.route("php", "user/get_address_by_id", r -> o("address", address(r)));
		s.route("php", "user/add_address", r -> {
			int me = r.me();
			r.need("address_user_name", "请输入收货人");
			r.need("address_content", "请输入详细地址");
			boolean first = addresses(r).isEmpty();
			return fill(r, r.store.insert("addresses", "address_id", o("user_id", me, "address_create_time", Store.now(), "is_default", first ? 1 : 0)));
		});
		s.route("php", "user/edit_address", r -> fill(r, address(r)));
		s.route("php", "user/del_address", r -> {
			JSONObject a = address(r);
			r.store.list("addresses").remove(a);
			List<JSONObject> rest = addresses(r);
			if (a.optInt("is_default") == 1 && !rest.isEmpty()) {
				rest.get(0).put("is_default", 1);
			}
			return null;
		});
		s.route("php", "user/default_address", r -> makeDefault(r, address(r)));
	}

	private static JSONObject hx(Req r) {
		return r.rec("users", "hx_username", "hx_username", "用户");
	}

	/** Sets user's relation to other (replacing an earlier one). */
	private static Object link(Store s, int user, int other, int state) throws Exception {
		s.remove("friends", f -> f.optInt("user_id") == user && f.optInt("friend_id") == other);
		return Req.none(s.insert("friends", "id", o("user_id", user, "friend_id", other, "state", state, "time", Store.secs())));
	}

	/** My addresses, the default first. */
	static List<JSONObject> addresses(Req r) {
		return Store.sort(r.store.by("addresses", "user_id", r.me(), "address_id"), "is_default", true);
	}

	private static JSONObject address(Req r) {
		return r.own(r.rec("addresses", "address_id", "地址"), "user_id");
	}

	private static Object fill(Req r, JSONObject a) throws Exception {
		for (String k : new String[]{"province_name", "city_name", "area_name", "address_content", "address_user_name", "address_user_mobile",
				"logistics", "logistics_mobile"}) {
			if (r.params.containsKey(k)) {
				a.put(k, r.str(k));
			}
		}
		return r.id("is_default") == 1 ? makeDefault(r, a) : null;
	}

	private static Object makeDefault(Req r, JSONObject a) throws Exception {
		for (JSONObject x : addresses(r)) {
			x.put("is_default", x == a ? 1 : 0);
		}
		return null;
	}
}

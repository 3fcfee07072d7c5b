// Stand-in backend (see BackendServer): a shop's albums (with view permissions), album pictures and shop photos.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class AlbumRoutes {

	static void register(BackendServer s) {
		s.route("php", "shop/add", r -> {
			String name = r.need("name", "请输入相册名称");
			int power = r.id("power");
			r.refuse(power == 3 && !r.has("pwd"), "请设置相册密码");
			JSONObject a = r.has("shop_album_id") ? r.own(r.rec("albums", "shop_album_id", "shop_album_id", "相册"), "user_id")
					: r.store.insert("albums", "shop_album_id", o("user_id", r.me(), "shop_album_time", Store.secs()));
			a.put("shop_album_name", name).put("shop_album_power", power).put("shop_album_pwd", r.str("pwd"))
					.put("shop_album_province_id", r.id("province_id")).put("shop_album_city_id", r.id("city_id"))
					.put("shop_album_condition", r.str("condition"));
			return album(r.store, a, r.me());
		});
		s.route("php", "shop/album", r -> {
			int me = r.viewer(), uid = r.has("user_id") ? r.id("user_id") : r.me();
			return r.phpPage(Store.map(Store.sort(r.store.where("albums", a -> a.optInt("user_id") == uid), "shop_album_id", true),
					a -> album(r.store, a, me)), 15);
		});
		s.route("php", "shop/album_detail", r -> {
			JSONObject a = r.rec("albums", "shop_album_id", "shop_album_id", "相册");
			JSONObject page = r.phpPage(pics(r, a.optInt("shop_album_id")), 15);
			return album(r.store, a, r.viewer()).put("img", page.get("list")).put("count", page.get("count"));
		});
		// may the current user open this album: 0 everyone, 1 certified users, 2 not the users of the album's area, 3 password
		s.route("php", "shop/album_deta", r -> {
			JSONObject a = r.rec("albums", "shop_album_id", "shop_album_id", "相册"), me = r.user();
			if (a.optInt("user_id") != me.optInt("user_id")) {
				int power = a.optInt("shop_album_power"), city = a.optInt("shop_album_city_id");
				r.refuse(power == 1 && me.optInt("user_state") != 2, "该相册仅对认证用户开放");
				r.refuse(power == 2 && me.optInt("user_province_id") == a.optInt("shop_album_province_id")
						&& (city == 0 || me.optInt("user_city_id") == city), "该相册对您所在地区不开放");
				r.refuse(power == 3 && !a.optString("shop_album_pwd").equals(r.str("password")), "相册密码错误");
			}
			return null;
		});
		s.route("php", "shop/album_del", r -> {
			int id = r.own(r.rec("albums", "shop_album_id", "shop_album_id", "相册"), "user_id").optInt("shop_album_id");
			r.store.remove("albums", a -> a.optInt("shop_album_id") == id);
			r.store.remove("album_pics", p -> p.optInt("shop_album_id") == id);
			return null;
		});
		s.route("php", "shop/album_pic", r -> {
			JSONObject a = r.own(r.rec("albums", "shop_album_id", "shop_album_id", "相册"), "user_id");
			r.store.insert("album_pics", "shop_album_pic_id", o("shop_album_id", a.optInt("shop_album_id"), "user_id", r.me(),
					"album_pic_url", r.need("album_pic_url", "请上传图片"), "album_pic_time", Store.now(), "album_type", "", "album_size", "",
					"album_power", "", "album_material", "", "album_explain", "", "is_home", 0, "is_recommend", 0));
			return null;
		});
		s.route("php", "shop/album_pic_del", r -> {
			int me = r.me();
			List<String> ids = Store.csv(r.str("shop_album_pic_id"));
			r.refuse(!r.store.remove("album_pics", p -> p.optInt("user_id") == me && ids.contains(p.optString("shop_album_pic_id"))), "图片不存在");
			return null;
		});
		s.route("php", "shop/album_pic_save", r -> {
			JSONObject p = r.own(r.rec("album_pics", "shop_album_pic_id", "shop_album_pic_id", "图片"), "user_id");
			for (String k : new String[]{"album_type", "album_size", "album_power", "album_material", "album_explain"}) {
				if (r.params.containsKey(k)) {
					p.put(k, r.str(k));
				}
			}
			return album(r.store, r.store.get("albums", "shop_album_id", p.optInt("shop_album_id")), r.me());
		});
		// recommended pictures ("product photos"): type 1 takes the recommendation back, without type it is given
		s.route("php", "shop/recommend", r -> {
			int me = r.me();
			List<String> ids = Store.csv(r.str("shop_album_pic_id"));
			List<JSONObject> pics = r.store.where("album_pics", p -> p.optInt("user_id") == me && ids.contains(p.optString("shop_album_pic_id")));
			r.refuse(pics.isEmpty(), "图片不存在");
			for (JSONObject p : pics) {
				p.put("is_recommend", r.id("type") == 1 ? 0 : 1);
			}
			return null;
		});
		s.route("php", "shop/shop_pic", r -> {
			int me = r.me();
			JSONObject page = r.phpPage(Store.sort(r.store.where("album_pics", p -> p.optInt("user_id") == me && p.optInt("is_recommend") == 1),
					"shop_album_pic_id", true), 100);
			return o("img", page.get("list"), "count", page.get("count"));
		});
		// shop photos
		s.route("php", "shop/shop_img", r -> {
			int me = r.me();
			List<JSONObject> rows = Store.sort(r.store.where("shop_pics", p -> p.optInt("user_id") == me && p.optInt("kind") == 0), "shop_pic_id", true);
			return o("img", Store.array(rows), "count", rows.size());
		});
		s.route("php", "shop/img_add", r -> {
			r.store.insert("shop_pics", "shop_pic_id", o("user_id", r.me(), "kind", 0, "shop_pic_url", r.need("shop_pic_url", "请上传图片"),
					"shop_ptime", Store.secs()));
			return null;
		});
		s.route("php", "shop/img_del", r -> {
			int me = r.me();
			List<String> ids = Store.csv(r.str("shop_pic_id"));
			r.refuse(!r.store.remove("shop_pics", p -> p.optInt("user_id") == me && ids.contains(p.optString("shop_pic_id"))), "图片不存在");
			return null;
		});
	}

	private static List<JSONObject> pics(Req r, int album) {
		return Store.sort(r.store.where("album_pics", p -> p.optInt("shop_album_id") == album), "shop_album_pic_id", true);
	}

	/** SHOP_ALBUM with its picture count and cover; the password only for its owner. */
	private static JSONObject album(Store s, JSONObject a, int viewer) throws Exception {
		int id = a.optInt("shop_album_id");
		List<JSONObject> pics = Store.sort(s.where("album_pics", p -> p.optInt("shop_album_id") == id), "shop_album_pic_id", true);
		JSONObject out = Store.merge(a).put("shop_album_num", pics.size()).put("pic", pics.isEmpty() ? "" : pics.get(0).optString("album_pic_url"))
				.put("shop_album_pic_id", pics.isEmpty() ? 0 : pics.get(0).optInt("shop_album_pic_id"));
		return viewer == a.optInt("user_id") ? out : Store.without(out, "shop_album_pwd");
	}
}

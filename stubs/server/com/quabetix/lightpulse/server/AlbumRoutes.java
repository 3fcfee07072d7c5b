// Stand-in backend (see BackendServer): a shop's albums (with view permissions), album pictures and shop photos.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class AlbumRoutes {

	static void register(BackendServer s) {
		s.route("php", "shop/add", r -> {
			String name = r.need("name", "请输入相册名称");
			r.refuse(r.id("power") == 3 && !r.has("pwd"), "请设置相册密码");
			JSONObject a = r.has("shop_album_id") ? r.own(album(r), "user_id") : r.store.insert("albums", "shop_album_id", o("user_id", r.me(), "shop_album_time", Store.secs()));
			return view(r.store, a.put("shop_album_name", name).put("shop_album_power", r.id("power")).put("shop_album_pwd", r.str("pwd"))
					.put("shop_album_province_id", r.id("province_id")).put("shop_album_city_id", r.id("city_id")).put("shop_album_condition", r.str("condition")), r.me());
		});
		// user_id 0 or none: the current user's albums (the owner's list sends 0)
		s.route("php", "shop/album", r -> r.page(r.store.by("albums", "user_id", r.id("user_id") != 0 ? r.id("user_id") : r.me(), "shop_album_id"),
				a -> view(r.store, a, r.viewer()), 15));
		s.route("php", "shop/album_detail", r -> {
			JSONObject a = album(r);
			return r.page(view(r.store, a, r.viewer()), "img", r.store.by("album_pics", "shop_album_id", a.optInt("shop_album_id"), "shop_album_pic_id"), null, 15);
		});
		// may the current user open this album: power 0 everyone, 1 certified users, 2 not the users of the album's area, 3 password
		s.route("php", "shop/album_deta", r -> {
			JSONObject a = album(r), me = r.user();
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
			int id = r.own(album(r), "user_id").optInt("shop_album_id");
			r.store.remove("album_pics", p -> p.optInt("shop_album_id") == id);
			return r.remove("albums", a -> a.optInt("shop_album_id") == id, "");
		});
		// album_pic_url: the uploaded pictures' URLs, comma-separated, one picture each
		s.route("php", "shop/album_pic", r -> {
			int id = r.own(album(r), "user_id").optInt("shop_album_id");
			for (String url : Store.csv(r.need("album_pic_url", "请上传图片"))) {
				r.store.insert("album_pics", "shop_album_pic_id", o("shop_album_id", id, "user_id", r.me(), "album_pic_url", url,
						"album_pic_time", Store.now(), "album_type", "", "album_size", "", "album_power", "", "album_material", "", "album_explain", "",
						"is_home", 0, "is_recommend", 0));
			}
			return null;
		});
		s.route("php", "shop/album_pic_del", r -> r.remove("album_pics", p -> mine(r, p, "shop_album_pic_id"), "图片不存在"));
		s.route("php", "shop/album_pic_save", r -> {
			JSONObject p = r.own(r.rec("album_pics", "shop_album_pic_id", "图片"), "user_id");
			for (String k : new String[]{"album_type", "album_size", "album_power", "album_material", "album_explain"}) {
				if (r.params.containsKey(k)) {
					p.put(k, r.str(k));
				}
			}
			return view(r.store, r.store.get("albums", "shop_album_id", p.optInt("shop_album_id")), r.me());
		});
		// recommended pictures ("product photos"): type 1 takes the recommendation back (as the app's callers use it), without type it is given
		s.route("php", "shop/recommend", r -> {
			List<JSONObject> pics = r.store.where("album_pics", p -> mine(r, p, "shop_album_pic_id"));
			r.refuse(pics.isEmpty(), "图片不存在");
			for (JSONObject p : pics) {
				p.put("is_recommend", r.id("type") == 1 ? 0 : 1);
			}
			return null;
		});
		s.route("php", "shop/shop_pic", r -> r.page(new JSONObject(), "img", Store.sort(r.store.where("album_pics", p -> p.optInt("user_id") == r.me()
				&& p.optInt("is_recommend") == 1), "shop_album_pic_id", true), null, 100));
		// shop photos (shop_pics of kind 0)
		s.route("php", "shop/shop_img", r -> {
			List<JSONObject> rows = Store.sort(r.store.where("shop_pics", p -> p.optInt("user_id") == r.me() && p.optInt("kind") == 0), "shop_pic_id", true);
			return o("img", Store.array(rows), "count", rows.size());
		});
		s.route("php", "shop/img_add", r -> {
			for (String url : Store.csv(r.need("shop_pic_url", "请上传图片"))) {
				r.store.insert("shop_pics", "shop_pic_id", o("user_id", r.me(), "kind", 0, "shop_pic_url", url, "shop_ptime", Store.secs()));
			}
			return null;
		});
		s.route("php", "shop/img_del", r -> r.remove("shop_pics", p -> mine(r, p, "shop_pic_id"), "图片不存在"));
	}

	private static JSONObject album(Req r) {
		return r.rec("albums", "shop_album_id", "相册");
	}

	/** The picture is the current user's and its id is in the comma-separated param of the same name. */
	private static boolean mine(Req r, JSONObject p, String idKey) {
		return p.optInt("user_id") == r.me() && Store.csv(r.str(idKey)).contains(p.optString(idKey));
	}

	/** SHOP_ALBUM with its picture count and cover; the password only for its owner. */
	private static JSONObject view(Store s, JSONObject a, int viewer) throws Exception {
		List<JSONObject> pics = s.by("album_pics", "shop_album_id", a.optInt("shop_album_id"), "shop_album_pic_id");
		JSONObject out = Store.merge(a).put("shop_album_num", pics.size()).put("pic", pics.isEmpty() ? "" : pics.get(0).optString("album_pic_url"))
				.put("shop_album_pic_id", pics.isEmpty() ? 0 : pics.get(0).optInt("shop_album_pic_id"));
		return viewer == a.optInt("user_id") ? out : Store.without(out, "shop_album_pwd");
	}
}

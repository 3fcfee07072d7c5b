// Stand-in backend (see BackendServer): news (type 0) and jokes (type 1), the topic tab's head, news reviews and their likes.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;

import static com.quabetix.lightpulse.server.Store.o;

class NewsRoutes {

	static void register(BackendServer s) {
		s.route("java", "topicnews/getlist", r -> r.javaPage(news(r, 0), 15));
		s.route("java", "topicnews/getnewlistheadicon", r -> {
			List<JSONObject> rows = news(r, 0);
			return rows.isEmpty() ? "" : rows.get(0).optString("icon");
		});
		s.route("java", "topicnews/get", r -> page(r, r.rec("news", "keyid", "keyid", "资讯")));
		// the page a news item's pageurl points at
		s.route("php", "share/news", r -> {
			JSONObject n = r.rec("news", "keyid", "keyid", "资讯");
			return MiscRoutes.page(n.optString("title"), "<p>" + MiscRoutes.esc(n.optString("source")) + "</p><p>" + MiscRoutes.esc(n.optString("context")) + "</p>");
		});
		s.route("java", "topicnews/hothead", r -> {
			JSONObject head = r.store.list("hothead").isEmpty() ? new JSONObject() : r.store.list("hothead").get(0);
			List<JSONObject> notices = Store.sort(r.store.where("notices", n -> n.optInt("status", 1) == 1), "recordtime", true);
			return Store.merge(head).put("news", Req.slice(news(r, 0), 0, 5)).put("jokes", Req.slice(news(r, 1), 0, 5))
					.put("notice", notices.isEmpty() ? new JSONObject() : notices.get(0));
		});
		s.route("java", "topicnews/getreviewlist", r -> r.javaPage(Store.map(r.store.by("news_reviews", "targetid", r.id("targetId"), "keyid"),
				v -> review(r.store, v, r.viewer())), 15));
		s.route("java", "topicnews/addreview", r -> review(r.store, r.store.insert("news_reviews", "keyid", o("userid", r.me(),
				"touserid", r.id("toUserId"), "targetid", r.rec("news", "keyid", "targetId", "资讯").optInt("keyid"),
				"content", r.need("content", "请输入评论内容"), "recordtime", Store.now(), "status", 1)), r.me()));
		s.route("java", "topicnews/deletereview", r -> {
			int id = r.own(r.rec("news_reviews", "keyid", "keyId", "评论"), "userid").optInt("keyid");
			r.store.remove("nices", n -> n.optInt("targetid") == id);
			return r.remove("news_reviews", v -> v.optInt("keyid") == id, "");
		});
		s.route("java", "topicnews/nice", r -> {
			int me = r.me(), id = r.rec("news_reviews", "keyid", "targetId", "评论").optInt("keyid");
			r.refuse(r.store.count("nices", n -> n.optInt("targetid") == id && n.optInt("userid") == me) > 0, "已赞过");
			return Req.none(r.store.insert("nices", "keyid", o("targetid", id, "userid", me)));
		});
		s.route("java", "topicnews/removenice", r -> r.remove("nices", n -> n.optInt("targetid") == r.id("targetId") && n.optInt("userid") == r.me(), "尚未点赞"));
	}

	private static List<JSONObject> news(Req r, int type) {
		return Store.map(Store.sort(r.store.where("news", n -> n.optInt("type") == type && n.optInt("status", 1) == 1), "recordtime", true), n -> page(r, n));
	}

	/** NEWS with the URL of its page. */
	private static JSONObject page(Req r, JSONObject n) throws Exception {
		return Store.merge(n).put("pageurl", r.server.baseUrl() + "php/share/news?keyid=" + n.optInt("keyid"));
	}

	/** NewsReview with names, the writer's avatar, its like count and whether the viewer liked it. */
	private static JSONObject review(Store s, JSONObject v, int me) throws Exception {
		int id = v.optInt("keyid");
		JSONObject u = Views.user(s, v.optInt("userid"));
		return Store.merge(v).put("userName", u.optString("user_name")).put("userAvatar", u.optString("user_avatar"))
				.put("toUserName", Views.user(s, v.optInt("touserid")).optString("user_name"))
				.put("niceCount", s.count("nices", n -> n.optInt("targetid") == id))
				.put("niceed", s.count("nices", n -> n.optInt("targetid") == id && n.optInt("userid") == me) > 0 ? 1 : 0);
	}
}

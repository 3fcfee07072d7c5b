// Stand-in backend (see BackendServer): topics (the JAVA backend's posts) with votes and reviews, and following users.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Predicate;

import static com.quabetix.lightpulse.server.Store.o;

class TopicRoutes {

	static void register(BackendServer s) {
		s.route("java", "topic/loadtopic", r -> topic(r.store, r.rec("topics", "keyid", "动态"), r.viewer()));
		s.route("java", "topic/deletetopic", r -> {
			int id = r.own(r.rec("topics", "keyid", "keyId", "动态"), "userid").optInt("keyid");
			r.store.remove("reviews", v -> v.optInt("topicid") == id);
			r.store.remove("votes", v -> v.optInt("topicid") == id);
			return r.remove("topics", t -> t.optInt("keyid") == id, "");
		});
		// lists, newest first, paged by the sendtime cursor
		s.route("java", "topic/getnewlist", r -> list(r, t -> true));
		s.route("java", "topic/usertopiclist", r -> list(r, t -> t.optInt("userid") == r.id("userId")));
		s.route("java", "topic/search", r -> list(r, t -> t.optString("content").contains(r.str("keyword"))));
		s.route("java", "topic/attentionlist", r -> list(r, t -> t.optInt("userid") == r.me() || Views.follows(r.store, r.me(), t.optInt("userid"))));
		s.route("java", "topic/addtopic", r -> {
			String pics = r.str("attachment");
			r.refuse(!r.has("content") && pics.isEmpty(), "请输入内容");
			return topic(r.store, r.store.insert("topics", "keyid", o("userid", r.me(), "content", r.str("content"), "linkdata", r.str("linkData"),
					"topictype", r.id("type"), "sendtime", Store.ms(), "position", "", "longitude", r.id("lng"), "latitude", r.id("lat"),
					"attachments", pics, "thumbnails", pics, "status", 1)), r.me());
		});
		s.route("java", "topic/addvote", r -> {
			JSONObject t = r.rec("topics", "keyid", "topicId", "动态");
			int id = t.optInt("keyid");
			r.refuse(r.store.count("votes", v -> v.optInt("topicid") == id && v.optInt("userid") == r.me()) > 0, "已赞过");
			r.store.insert("votes", "keyid", o("topicid", id, "userid", r.me(), "sendtime", Store.ms()));
			return topic(r.store, t, r.me());
		});
		s.route("java", "topic/deletevote", r -> r.remove("votes", v -> v.optInt("keyid") == r.id("keyId") && v.optInt("userid") == r.me(), "点赞不存在"));
		s.route("java", "topic/addreview", r -> {
			JSONObject t = r.rec("topics", "keyid", "topicId", "动态");
			r.store.insert("reviews", "keyid", o("topicid", t.optInt("keyid"), "userid", r.me(), "touserid", r.id("toUserId"),
					"content", r.need("content", "请输入评论内容"), "sendtime", Store.now(), "status", 1));
			return topic(r.store, t, r.me());
		});
		// the review's writer or the topic's author may delete a review
		s.route("java", "topic/deletereview", r -> {
			JSONObject v = r.rec("reviews", "keyid", "keyId", "评论"), t = r.store.get("topics", "keyid", v.optInt("topicid"));
			r.refuse(v.optInt("userid") != r.me() && (t == null || t.optInt("userid") != r.me()), "无权操作");
			r.store.list("reviews").remove(v);
			return t == null ? null : topic(r.store, t, r.me());
		});
		// following users (attentions: fansid follows userid)
		s.route("java", "topic/myattentionuser", r -> Store.array(users(r, "fansid", "userid")));
		s.route("java", "topic/getfans", r -> r.javaPage(users(r, "userid", "fansid"), 15));
		s.route("java", "topic/recommenduser", r -> {
			int uid = r.has("userId") ? r.id("userId") : r.viewer();
			List<JSONObject> rows = r.store.where("users", u -> u.optInt("user_id") != uid && !Views.follows(r.store, uid, u.optInt("user_id")));
			rows.sort((a, b) -> fans(r.store, b.optInt("user_id")) - fans(r.store, a.optInt("user_id")));
			return Store.array(Store.map(rows.subList(0, Math.min(10, rows.size())), u -> Views.userx(r.store, r.viewer(), u)));
		});
		s.route("java", "topic/addattention", r -> {
			int target = r.rec("users", "user_id", "userId", "用户").optInt("user_id");
			r.refuse(target == r.me(), "不能关注自己");
			r.refuse(Views.follows(r.store, r.me(), target), "已关注");
			return r.store.insert("attentions", "keyid", o("userid", target, "fansid", r.me(), "recordtime", Store.ms()));
		});
		s.route("java", "topic/deleteattention", r -> r.remove("attentions", a -> a.optInt("fansid") == r.me() && a.optInt("userid") == r.id("userId"), "未关注该用户"));
		s.route("java", "topic/countbyuser", r -> {
			int uid = r.rec("users", "user_id", "userId", "用户").optInt("user_id");
			return o("fansCount", fans(r.store, uid), "attentionCount", r.store.count("attentions", a -> a.optInt("fansid") == uid),
					"topicCount", r.store.count("topics", t -> t.optInt("userid") == uid), "attention", Views.follows(r.store, r.viewer(), uid));
		});
	}

	private static int fans(Store s, int uid) {
		return s.count("attentions", a -> a.optInt("userid") == uid);
	}

	/** Users linked to userId by attentions (whoKey: userId's side, otherKey: the listed side) whose name holds the keyword. */
	private static List<JSONObject> users(Req r, String whoKey, String otherKey) {
		List<JSONObject> rows = Store.map(r.store.by("attentions", whoKey, r.id("userId"), "recordtime"), a -> Views.user(r.store, a.optInt(otherKey)));
		rows.removeIf(u -> !u.optString("user_name").contains(r.str("keyword")));
		return Store.map(rows, u -> Views.userx(r.store, r.viewer(), u));
	}

	private static JSONObject list(Req r, Predicate<JSONObject> f) {
		return o("list", Store.array(Store.map(r.cursor(r.store.where("topics", f), "sendtime"), t -> topic(r.store, t, r.viewer()))));
	}

	/** Topic with its author, the author's fan count, whether the viewer follows the author, its reviews and votes. */
	static JSONObject topic(Store s, JSONObject t, int me) throws Exception {
		int id = t.optInt("keyid"), uid = t.optInt("userid");
		JSONObject u = Views.user(s, uid);
		List<JSONObject> reviews = Store.map(Store.sort(s.where("reviews", v -> v.optInt("topicid") == id), "keyid", false),
				v -> Store.merge(v).put("topicid", String.valueOf(id)).put("userName", Views.user(s, v.optInt("userid")).optString("user_name"))
						.put("toUserName", Views.user(s, v.optInt("touserid")).optString("user_name")));
		List<JSONObject> votes = Store.map(s.where("votes", v -> v.optInt("topicid") == id), v -> Views.named(s, v, "userid")
				.put("username", Views.user(s, v.optInt("userid")).optString("user_name")));
		return Store.merge(t).put("author", u.optString("user_name")).put("authorIcon", u.optString("user_avatar")).put("fans", fans(s, uid))
				.put("attention", Views.follows(s, me, uid)).put("votes", votes.size()).put("reviews", reviews.size())
				.put("reviewItems", Store.array(reviews)).put("voteItems", Store.array(votes));
	}
}

// Stand-in backend (see BackendServer): the current user's push messages by channel, and system messages (chat/news).
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.quabetix.lightpulse.server.Store.o;

class MessageRoutes {

	static void register(BackendServer s) {
		s.route("java", "message/mychannel", r -> {
			Map<String, List<JSONObject>> channels = new LinkedHashMap<>();
			for (JSONObject m : mine(r, null)) {
				channels.computeIfAbsent(m.optString("channel"), k -> new ArrayList<>()).add(m);
			}
			List<JSONObject> out = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> e : channels.entrySet()) {
				JSONObject last = e.getValue().get(0);
				out.add(o("channel", e.getKey(), "title", last.optString("title"), "sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(last.optLong("sendtime")),
						"unreadCount", unread(e.getValue()), "empty", false));
			}
			return Store.array(out);
		});
		// the count travels in the envelope's msg (PushMsgModel parses msg), so it is answered as a ret 0 "refusal"
		s.route("java", "message/unreadcount", r -> {
			throw Req.fail(0, String.valueOf(unread(mine(r, null))));
		});
		s.route("java", "message/getmessage", r -> r.javaPage(mine(r, r.str("channel")), 30));
		s.route("java", "message/readall", r -> Req.none(Store.map(mine(r, r.str("channel")), m -> m.put("isread", 1))));
		s.route("java", "message/read", r -> Req.none(message(r, "keyid").put("isread", 1)));
		s.route("java", "message/readbypushid", r -> Req.none(message(r, "pushid").put("isread", 1)));
		s.route("java", "message/getbypushid", r -> message(r, "pushid"));
		s.route("java", "message/delete", r -> Req.none(r.store.list("messages").remove(message(r, "keyid"))));
		s.route("php", "chat/news", r -> r.page(Store.sort(r.store.where("system_messages", m -> m.optInt("uid") == 0 || m.optInt("uid") == r.me()),
				"system_message_id", true), null, 10));
	}

	private static int unread(List<JSONObject> ms) {
		return (int) ms.stream().filter(m -> m.optInt("isread") == 0).count();
	}

	/** My messages (of a channel, when given), newest first. */
	private static List<JSONObject> mine(Req r, String channel) {
		List<JSONObject> ms = r.store.by("messages", "userId", r.me(), "sendtime");
		ms.removeIf(m -> channel != null && !channel.isEmpty() && !channel.equals(m.optString("channel")));
		return ms;
	}

	/** My message whose keyid is the param's value. */
	private static JSONObject message(Req r, String param) {
		return r.own(r.rec("messages", "keyid", param, "消息"), "userId");
	}
}

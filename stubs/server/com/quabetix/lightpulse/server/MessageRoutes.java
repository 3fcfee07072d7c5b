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
				out.add(o("channel", e.getKey(), "title", last.optString("title"), "sendTime", String.valueOf(last.optLong("sendtime")),
						"unreadCount", unread(e.getValue()), "empty", false));
			}
			return Store.array(out);
		});
		// the count travels in the envelope's msg (PushMsgModel parses msg), so it is answered as a ret 0 "refusal"
		s.route("java", "message/unreadcount", r -> {
			throw Req.fail(0, String.valueOf(unread(mine(r, null))));
		});
		s.route("java", "message/getmessage", r -> r.javaPage(mine(r, r.str("channel")), 30));
		s.route("java", "message/readall", r -> {
			for (JSONObject m : mine(r, r.str("channel"))) {
				m.put("isread", 1);
			}
			return null;
		});
		for (String[] read : new String[][]{{"message/read", "keyid"}, {"message/readbypushid", "pushid"}}) {
			s.route("java", read[0], r -> {
				message(r, read[1]).put("isread", 1);
				return null;
			});
		}
		s.route("java", "message/getbypushid", r -> message(r, "pushid"));
		s.route("java", "message/delete", r -> {
			r.store.list("messages").remove(message(r, "keyid"));
			return null;
		});
		s.route("php", "chat/news", r -> {
			int me = r.me();
			return r.phpPage(Store.sort(r.store.where("system_messages", m -> m.optInt("uid") == 0 || m.optInt("uid") == me), "system_message_id", true), 10);
		});
	}

	private static int unread(List<JSONObject> ms) {
		return (int) ms.stream().filter(m -> m.optInt("isread") == 0).count();
	}

	/** My messages (of a channel, when given), newest first. */
	private static List<JSONObject> mine(Req r, String channel) {
		int me = r.me();
		return Store.sort(r.store.where("messages", m -> m.optInt("userId") == me && (channel == null || channel.isEmpty()
				|| channel.equals(m.optString("channel")))), "sendtime", true);
	}

	/** My message whose keyid is the param's value. */
	private static JSONObject message(Req r, String param) {
		return r.own(r.rec("messages", "keyid", param, "消息"), "userId");
	}
}

// Stand-in backend (see BackendServer): one request's params, uploads and session, plus paging helpers.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {

	/** A refused request: the envelope answers ret and msg (the app toasts msg). */
	public static class Refused extends RuntimeException {
		public final int ret;

		Refused(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	public static class Upload {
		public final String filename;
		public final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	public final BackendServer server;
	public final Store store;
	/** "php/<route>" or "java/<route>". */
	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, Upload> uploads = new HashMap<>();

	Req(BackendServer server, String path, String rawQuery, String contentType, byte[] body) throws IOException {
		this.server = server;
		this.store = server.store;
		this.path = path;
		BackendServer.parseForm(rawQuery, params);
		String ct = contentType == null ? "" : contentType;
		int b = ct.indexOf("boundary=");
		if (ct.toLowerCase().startsWith("multipart/") && b > 0) {
			BackendServer.parseMultipart(body, ct.substring(b + 9).replaceAll("^\"", "").replaceAll("[\";].*$", ""), params, uploads);
		} else if (body.length > 0) {
			BackendServer.parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	public static Refused fail(int ret, String msg) {
		return new Refused(ret, msg);
	}

	public String str(String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	public boolean has(String key) {
		return !str(key).isEmpty();
	}

	/** The param, or a refusal (ret 1) with msg when it is missing. */
	public String need(String key, String msg) {
		if (!has(key)) {
			throw fail(1, msg);
		}
		return str(key);
	}

	public int num(String key, int def) {
		try {
			return (int) Double.parseDouble(str(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public int id(String key) {
		return num(key, 0);
	}

	/** The current user's id (refusal 101110 without a session). */
	public int me() {
		return user().optInt("user_id");
	}

	/** The current user's id, or 0 without a session (for lists that only mark the viewer's own state). */
	public int viewer() {
		JSONObject u = userOrNull();
		return u == null ? 0 : u.optInt("user_id");
	}

	/** The record of this kind whose key equals the param's value, or a refusal (ret 1) "<what>不存在". */
	public JSONObject rec(String kind, String key, String param, String what) {
		JSONObject o = has(param) ? store.get(kind, key, str(param)) : null;
		if (o == null) {
			throw fail(1, what + "不存在");
		}
		return o;
	}

	/** rec with the param named as the key. */
	public JSONObject rec(String kind, String key, String what) {
		return rec(kind, key, key, what);
	}

	/** The record, or a refusal (ret 1) unless its ownerKey is the current user. */
	public JSONObject own(JSONObject rec, String ownerKey) {
		if (rec.optInt(ownerKey) != me()) {
			throw fail(1, "无权操作");
		}
		return rec;
	}

	/** The answer of a write whose data is not read: done (no data) after the given expression ran. */
	public static Object none(Object ignored) {
		return null;
	}

	/** Removes the records of the filter, or a refusal (ret 1) with msg when there is none; answers no data. */
	public Object remove(String kind, java.util.function.Predicate<JSONObject> f, String msg) {
		refuse(!store.remove(kind, f), msg);
		return null;
	}

	/** A refusal (ret 1) with msg when the condition holds. */
	public void refuse(boolean cond, String msg) {
		if (cond) {
			throw fail(1, msg);
		}
	}

	/** The user of the request's login_check_token, or a refusal with ret 101110. */
	public JSONObject user() {
		JSONObject u = userOrNull();
		if (u == null) {
			throw fail(BackendServer.RET_NO_SESSION, "你的账号已在其他地方登录，请重新登录");
		}
		return u;
	}

	public JSONObject userOrNull() {
		Integer id = server.sessionUser(str("login_check_token"));
		return id == null ? null : store.get("users", "user_id", id);
	}

	/** Keeps the uploaded file of this field and returns its URL, or null when the request has none. */
	public String upload(String field) {
		Upload u = uploads.get(field);
		return u == null || u.data.length == 0 ? null : server.saveFile(u.filename, u.data);
	}

	/** PHP paging: p (0-based), ps -> {list, count}. */
	public JSONObject phpPage(List<JSONObject> rows, int defSize) throws Exception {
		int ps = Math.max(1, num("ps", defSize)), p = Math.max(0, num("p", 0));
		return new JSONObject().put("list", slice(rows, p * ps, ps)).put("count", rows.size());
	}

	/** A PHP page of the rows turned by view (null: as they are) put into out under listKey, with count. */
	public JSONObject page(JSONObject out, String listKey, List<JSONObject> rows, Store.Fn view, int size) throws Exception {
		JSONObject p = phpPage(view == null ? rows : Store.map(rows, view), size);
		return out.put(listKey, p.get("list")).put("count", p.get("count"));
	}

	public JSONObject page(List<JSONObject> rows, Store.Fn view, int size) throws Exception {
		return page(new JSONObject(), "list", rows, view, size);
	}

	/** JAVA paging: page (1-based; 0 counts as 1), size -> {list, pageNum, pages, hasNextPage, total, size}. */
	public JSONObject javaPage(List<JSONObject> rows, int defSize) throws Exception {
		int size = Math.max(1, num("size", defSize)), page = Math.max(1, num("page", 1));
		int pages = (rows.size() + size - 1) / size;
		return new JSONObject().put("list", slice(rows, (page - 1) * size, size)).put("pageNum", page)
				.put("pages", pages).put("hasNextPage", page < pages).put("total", rows.size()).put("size", size);
	}

	/** JAVA topic lists: the rows (newest first by key) older than the sendtime cursor, at most size of them. */
	public List<JSONObject> cursor(List<JSONObject> rows, String key) {
		long before = has("sendtime") ? Long.parseLong(str("sendtime")) : Long.MAX_VALUE;
		rows.removeIf(o -> o.optLong(key) >= before);
		Store.sort(rows, key, true);
		return rows.subList(0, Math.min(rows.size(), Math.max(1, num("size", 15))));
	}

	static JSONArray slice(List<JSONObject> rows, int from, int n) {
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + n); i++) {
			a.put(rows.get(i));
		}
		return a;
	}
}

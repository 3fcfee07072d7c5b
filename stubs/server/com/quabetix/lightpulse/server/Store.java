// Stand-in backend (see BackendServer): the in-memory records, by kind, seeded from seed.json.
package com.quabetix.lightpulse.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Records are JSONObjects in the field names of the app's protocol classes; kinds are "users", "shops", .... */
public class Store {

	private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
	private final Map<String, Integer> lastIds = new java.util.HashMap<>();

	/** Reads seed.json ({kind: [records]}); string values starting with "@/" point at the stand-in ("@/" = base URL). */
	static Store load(String seed, String baseUrl) throws JSONException {
		Store s = new Store();
		JSONObject all = new JSONObject(seed.replace("\"@/", "\"" + baseUrl));
		for (Iterator<String> it = all.keys(); it.hasNext(); ) {
			String kind = it.next();
			JSONArray a = all.getJSONArray(kind);
			for (int i = 0; i < a.length(); i++) {
				JSONObject row = a.getJSONObject(i);
				s.list(kind).add(row);
				// seed records start with their id: remember the highest so ids of deleted seed records are not reused
				s.lastIds.merge(kind, row.length() == 0 ? 0 : row.optInt(row.keys().next()), Math::max);
			}
		}
		return s;
	}

	/** The live list of a kind (created empty if unknown). */
	public List<JSONObject> list(String kind) {
		return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** Records of a kind that satisfy the filter (a new list, safe to sort). */
	public List<JSONObject> where(String kind, Predicate<JSONObject> filter) {
		return list(kind).stream().filter(filter).collect(Collectors.toList());
	}

	/** The first record whose key equals value (compared as text), or null. */
	public JSONObject get(String kind, String key, Object value) {
		for (JSONObject o : list(kind)) {
			if (o.has(key) && o.opt(key).toString().equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	/** Adds a record, giving it the next id in idKey (ids of deleted records are not reused), and returns it. */
	public JSONObject insert(String kind, String idKey, JSONObject row) throws JSONException {
		int max = lastIds.getOrDefault(kind, 0);
		for (JSONObject o : list(kind)) {
			max = Math.max(max, o.optInt(idKey));
		}
		lastIds.put(kind, max + 1);
		list(kind).add(row.put(idKey, max + 1));
		return row;
	}

	public static JSONArray array(List<JSONObject> rows) {
		return new JSONArray(rows);
	}

	/** Sorts rows by a key (numbers as numbers, else text). */
	public static List<JSONObject> sort(List<JSONObject> rows, String key, boolean desc) {
		Comparator<JSONObject> c = (a, b) -> {
			Object x = a.opt(key), y = b.opt(key);
			if (x instanceof Number && y instanceof Number) {
				return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			}
			return String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
		};
		rows.sort(desc ? c.reversed() : c);
		return rows;
	}

	/** A copy holding the keys of all given records (later ones win). */
	public static JSONObject merge(JSONObject... parts) throws JSONException {
		JSONObject out = new JSONObject();
		for (JSONObject p : parts) {
			if (p != null) {
				for (Iterator<String> it = p.keys(); it.hasNext(); ) {
					String k = it.next();
					out.put(k, p.get(k));
				}
			}
		}
		return out;
	}

	public static JSONObject without(JSONObject o, String... keys) throws JSONException {
		JSONObject out = merge(o);
		for (String k : keys) {
			out.remove(k);
		}
		return out;
	}

	// ---- shared helpers of the route files ----

	/** A record-to-anything function that may throw (JSON puts do). */
	public interface Fn {
		Object apply(JSONObject o) throws Exception;
	}

	/** A new JSONObject of key, value pairs (a null value leaves the key out). */
	public static JSONObject o(Object... kv) {
		JSONObject out = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				out.put((String) kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** The rows turned by f (each result a JSONObject). */
	public static List<JSONObject> map(List<JSONObject> rows, Fn f) {
		List<JSONObject> out = new ArrayList<>();
		try {
			for (JSONObject row : rows) {
				out.add((JSONObject) f.apply(row));
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** Records of a kind whose key is value (as an int), highest sortKey first. */
	public List<JSONObject> by(String kind, String key, int value, String sortKey) {
		return sort(where(kind, o -> o.optInt(key) == value), sortKey, true);
	}

	public int count(String kind, Predicate<JSONObject> filter) {
		return (int) list(kind).stream().filter(filter).count();
	}

	/** Removes the records of a kind that satisfy the filter; true if any was removed. */
	public boolean remove(String kind, Predicate<JSONObject> filter) {
		return list(kind).removeIf(filter);
	}

	/** Comma-separated text as a list of its non-empty trimmed parts. */
	public static List<String> csv(String s) {
		List<String> out = new ArrayList<>();
		for (String p : (s == null ? "" : s).split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	/** The current time as text ("yyyy-MM-dd HH:mm:ss"), in seconds, in milliseconds. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static int secs() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static long ms() {
		return System.currentTimeMillis();
	}

	/** A time given as text ("yyyy-MM-dd HH:mm:ss"), in seconds. */
	public static long secs(String time) throws java.text.ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
	}
}

package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One area's endpoints. An area binds the last path segment of each call it answers (the action
 * name, e.g. "user_login.action") to a handler; the host and the rest of the path don't matter.
 * Replies use the app's envelope: status and msg always, then body.result for one bean or
 * body.total and body.resultList for a list. Every bean value is a string.
 */
abstract class Endpoints {

	/** The keys of a bar that a bar bean (BarIndexBean) shows as stored; famosId: who manages it. */
	static final String[] BAR = {"id", "name", "address", "areaCode", "logourl", "latitude", "longitude",
			"barType", "mobile", "barAmplyInfo", "dataVersion", "famosId"};

	/** The keys of an event that an event bean (ActivityBean) shows as stored. */
	static final String[] ACTIVITY = {"id", "title", "intro", "imgUrl", "smallImgUrl", "startTime", "endTime",
			"cancel_reason", "famosId"};

	interface Handler {
		/** The reply's text. */
		String handle(Request request) throws Exception;
	}

	Store store;
	Relay relay;

	abstract void bind(Map<String, Handler> routes);

	static String status(int status, String msg) {
		return new JSONObject().put("status", status).put("msg", msg).toString();
	}

	static String result(String msg, Object result) {
		return envelope(msg, new JSONObject().put("result", result));
	}

	static String list(String msg, JSONArray list) {
		return envelope(msg, new JSONObject().put("total", String.valueOf(list.length())).put("resultList", list));
	}

	private static String envelope(String msg, JSONObject body) {
		return new JSONObject().put("status", 0).put("msg", msg).put("body", body).toString();
	}

	/** The keys of from, with values as strings ("" for missing ones). */
	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject bean = new JSONObject();
		for (String key : keys) {
			bean.put(key, from.has(key) ? String.valueOf(from.get(key)) : "");
		}
		return bean;
	}

	/**
	 * Tells the user to of another user's act on one of their items, as a command push of
	 * msgType1 1 (a system message, which the app keeps in systData): msgType2 names the item (2 a
	 * bubble forwarded, 3 a bubble commented, 4 a photo, 5 a leave-word, 6 a meet-up), actor is who
	 * acted, content what they wrote, and item holds the item's keys as MsgSysBean reads them (oId,
	 * oContent, ...). A user's own acts are not told.
	 */
	void systemMessage(String to, int msgType2, JSONObject actor, String content, JSONObject item) {
		JSONObject owner = store.user(to);
		if (owner == null || to.equals(actor.optString("famosId"))) {
			return;
		}
		item.put("msgType1", 1).put("msgType2", msgType2).put("famosId", actor.optString("famosId"))
				.put("nick", actor.optString("nick")).put("headPic", actor.optString("headPic"))
				.put("content", content).put("msgTime", now())
				.put("originalFamosId", to).put("originalNick", owner.optString("nick"));
		relay.command(to, item.toString());
	}

	/** Tells the user to of a gift (msgType2 1) or of their fans (2): a command push of msgType1 3. */
	void giftMessage(String to, int msgType2, JSONObject data) {
		relay.command(to, data.put("msgType1", 3).put("msgType2", msgType2).toString());
	}

	/** The whole number the text holds, or otherwise. */
	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Distance in metres between two points given in degrees. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The position two strings name; null unless both are numbers. */
	static double[] point(String latitude, String longitude) {
		try {
			return new double[] {Double.parseDouble(latitude), Double.parseDouble(longitude)};
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** From at to what the object's latitude and longitude name; -1 when either is unknown. */
	static double metres(JSONObject o, double[] at) {
		double[] there = point(o.optString("latitude"), o.optString("longitude"));
		return at == null || there == null ? -1 : metres(at[0], at[1], there[0], there[1]);
	}

	/** Between the positions two objects name; -1 when either is unknown. */
	static double metres(JSONObject a, JSONObject b) {
		return metres(a, point(b.optString("latitude"), b.optString("longitude")));
	}

	/** "350m" or "1.2km", as the lists show it. */
	static String distance(double metres) {
		return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
	}

	// ---- bars and events (the bars tab, the bar pages, the profile and event screens)

	/** A bar as a bar bean shows it to the viewer standing at at (null: unknown). */
	JSONObject barBean(JSONObject bar, String viewer, double[] at) {
		JSONObject bean = pick(bar, BAR);
		String id = bar.getString("id");
		double metres = metres(bar, at);
		bean.put("distance", metres < 0 ? "" : distance(metres));
		bean.put("fans", String.valueOf(store.relatedTo("barAttention", id)));
		bean.put("isInBar", isInBar(id, viewer));
		return bean;
	}

	/** Where the viewer stands to the bar, as the bar page reads it: "1" checked in, "0" follows it, "-1" neither. */
	String isInBar(String barId, String viewer) {
		return store.related("barSettled", viewer).contains(barId) ? "1"
				: store.related("barAttention", viewer).contains(barId) ? "0" : "-1";
	}

	/** Status "2" cancelled, "4" ended (its end time passed), else as published ("1"). */
	JSONObject activityBean(JSONObject activity, String viewer, double[] at) {
		JSONObject bean = pick(activity, ACTIVITY);
		String status = activity.optString("status");
		String end = activity.optString("endTime");
		if (!"2".equals(status) && !end.isEmpty() && end.compareTo(now()) < 0) {
			status = "4";
		}
		bean.put("status", status);
		double nearest = -1;
		for (JSONObject bar : bars(activity)) {
			double metres = metres(bar, at);
			if (metres >= 0 && (nearest < 0 || metres < nearest)) {
				nearest = metres;
			}
		}
		bean.put("distance", nearest < 0 ? "" : distance(nearest));
		bean.put("isFavorites", store.related("favorite", viewer).contains(activity.getString("id")) ? "1" : "0");
		return bean;
	}

	/** The stored bars an event runs in. */
	List<JSONObject> bars(JSONObject activity) {
		List<JSONObject> bars = new ArrayList<JSONObject>();
		JSONArray ids = activity.optJSONArray("barIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject bar = store.bar(ids.optString(i));
			if (bar != null) {
				bars.add(bar);
			}
		}
		return bars;
	}
}

package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bars tab and find people: bars by area, name and distance, events (a bar's, a user's, the
 * favorites, by area and text), the hot search word, the areas that have bars, people near the
 * user with the filters of the advanced search; also the publishing of an event (the app's own
 * call of the event form) and the reverse geocoding the app asks Google for (city and address of
 * a position, from a small table of cities). standin_publishBar.action is the stand-in's own: it
 * puts a bar in the directory, as the operator does for the real service (a user's bar_addBar
 * only submits one), optionally with the user who manages it. Bars and events are kept in Store;
 * fans of a bar are the users following it ("barAttention"), favorites are "favorite" relations.
 */
final class IndexEndpoints extends Endpoints {

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("bar_selectByParams.action", this::bars);
		routes.put("bar_havaDataCityList.action", this::areas);
		routes.put("bar_queryUserBarList.action", this::userBars);
		routes.put("standin_publishBar.action", this::publishBar);
		routes.put("activity_selectByParams.action", this::activities);
		routes.put("activity_activityInBar.action", this::barActivities);
		routes.put("activity_selectByUser.action", this::userActivities);
		routes.put("activity_myFavorites.action", this::favorites);
		routes.put("activity_favoritesAdd.action", this::addFavorite);
		routes.put("activity_favoritesCancel.action", this::cancelFavorite);
		routes.put("activity_cancel.action", this::cancel);
		routes.put("activity_searchKeyList.action", this::hotKeyword);
		routes.put("publishActivity.action", this::publishActivity);
		routes.put("fp_selectPersionByParams.action", this::people);
		routes.put("json", this::geocode);
	}

	// ---- bars

	/** By area, name and type ("-1" any; "1" bars come first), the nearest first. */
	private String bars(Request r) {
		double[] at = point(r.get("bar.latitude"), r.get("bar.longitude"));
		String area = r.get("bar.areaCode"), name = r.get("name").toLowerCase(Locale.ROOT), type = r.get("bar.barType");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject bar : store.bars()) {
			if ((area.isEmpty() || area.equals(bar.optString("areaCode")))
					&& bar.optString("name").toLowerCase(Locale.ROOT).contains(name)
					&& (type.isEmpty() || "-1".equals(type) || type.equals(bar.optString("barType")))) {
				found.add(bar);
			}
		}
		found.sort(Comparator.comparing((JSONObject b) -> !"1".equals(b.optString("barType")))
				.thenComparing(nearestFirst(b -> metres(b, at))).thenComparing(newestFirst()));
		return page(r, found, b -> barBean(b, r.get("famosId"), at));
	}

	/** The area codes that have bars, quoted and joined by commas (the city picker puts them in SQL). */
	private String areas(Request r) {
		List<String> codes = new ArrayList<String>();
		for (JSONObject bar : store.bars()) {
			String code = "'" + bar.optString("areaCode").replace("'", "") + "'";
			if (!bar.optString("areaCode").isEmpty() && !codes.contains(code)) {
				codes.add(code);
			}
		}
		return result("ok", new JSONObject().put("areaCode", String.join(",", codes)));
	}

	/** The bars the user manages. */
	private String userBars(Request r) {
		double[] at = point(r.get("latitude"), r.get("longitude"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject bar : store.bars()) {
			if (!r.get("famosId").isEmpty() && r.get("famosId").equals(bar.optString("famosId"))) {
				found.add(bar);
			}
		}
		found.sort(newestFirst());
		return page(r, found, b -> barBean(b, r.get("famosId"), at));
	}

	private String publishBar(Request r) {
		if (r.get("bar.name").trim().isEmpty()) {
			return status(1, "A bar needs a name");
		}
		JSONObject bar = new JSONObject();
		for (String key : BAR) {
			if (!"id".equals(key)) {
				bar.put(key, r.get("bar." + key));
			}
		}
		if (bar.getString("barType").isEmpty()) {
			bar.put("barType", "0");
		}
		Request.Upload logo = r.files.get("upload");
		if (logo != null) {
			bar.put("logourl", FileEndpoints.url(store.putFile(logo.fileName, logo.bytes)));
		}
		bar.put("famosId", store.user(r.get("famosId")) == null ? "" : r.get("famosId"));
		store.addBar(bar);
		return result("The bar " + bar.getString("name") + " is listed", barBean(bar, "", null));
	}

	// ---- events

	/** Events in the area's bars whose title or text holds the search text, the newest first. */
	private String activities(Request r) {
		double[] at = point(r.get("latitude"), r.get("longitude"));
		String area = r.get("areaCode"), text = r.get("content").toLowerCase(Locale.ROOT);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject activity : store.activities()) {
			boolean inArea = area.isEmpty();
			for (JSONObject bar : bars(activity)) {
				inArea |= area.equals(bar.optString("areaCode"));
			}
			String words = (activity.optString("title") + " " + activity.optString("intro")).toLowerCase(Locale.ROOT);
			if (inArea && words.contains(text)) {
				found.add(activity);
			}
		}
		found.sort(newestFirst());
		return page(r, found, a -> activityBean(a, r.get("famosId"), at));
	}

	/** The events of one bar (barActivityId is the bar's id), the newest first; total counts them all. */
	private String barActivities(Request r) {
		double[] at = point(r.get("latitude"), r.get("longitude"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject activity : store.activities()) {
			if (activity.getJSONArray("barIds").toList().contains(r.get("barActivityId"))) {
				found.add(activity);
			}
		}
		found.sort(newestFirst());
		return page(r, found, a -> activityBean(a, r.get("famosId"), at));
	}

	/** The events the user published. */
	private String userActivities(Request r) {
		double[] at = point(r.get("latitude"), r.get("longitude"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject activity : store.activities()) {
			if (!r.get("famosId").isEmpty() && r.get("famosId").equals(activity.optString("famosId"))) {
				found.add(activity);
			}
		}
		found.sort(newestFirst());
		return page(r, found, a -> activityBean(a, r.get("famosId"), at));
	}

	/** The user's favorite events, the last added first. */
	private String favorites(Request r) {
		double[] at = point(r.get("latitude"), r.get("longitude"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String id : store.related("favorite", r.get("famosId"))) {
			if (store.activity(id) != null) {
				found.add(0, store.activity(id));
			}
		}
		return page(r, found, a -> activityBean(a, r.get("famosId"), at));
	}

	private String addFavorite(Request r) {
		JSONObject activity = store.activity(r.get("activityId"));
		if (store.user(r.get("famosId")) == null || activity == null) {
			return status(1, "There is no such user or event");
		}
		store.related("favorite", r.get("famosId")).add(activity.getString("id"));
		return result("Added to your favorites", activityBean(activity, r.get("famosId"), null));
	}

	private String cancelFavorite(Request r) {
		if (!store.related("favorite", r.get("famosId")).remove(r.get("activityId"))) {
			return status(1, "The event is not among your favorites");
		}
		return status(0, "Removed from your favorites");
	}

	/** Only the publisher cancels an event (barActivityId is the event's id). */
	private String cancel(Request r) {
		JSONObject activity = store.activity(r.get("barActivityId"));
		if (activity == null) {
			return status(1, "There is no such event");
		}
		if (r.get("famosId").isEmpty() || !r.get("famosId").equals(activity.optString("famosId"))) {
			return status(1, "Only its publisher can cancel an event");
		}
		activity.put("status", "2");
		activity.put("cancel_reason", r.get("cancel_reason"));
		return status(0, "The event is cancelled");
	}

	/** The word searched most often, in bar names and in events. */
	private String hotKeyword(Request r) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject logged : store.log((String) null)) {
			JSONObject params = logged.getJSONObject("params");
			String word = "bar_selectByParams.action".equals(logged.getString("action")) ? params.optString("name")
					: "activity_selectByParams.action".equals(logged.getString("action")) ? params.optString("content") : "";
			if (!word.trim().isEmpty()) {
				counts.merge(word.trim(), 1, Integer::sum);
			}
		}
		String hot = null;
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			if (hot == null || e.getValue() > counts.get(hot)) {
				hot = e.getKey();
			}
		}
		if (hot == null) {
			return status(1, "Nothing has been searched yet");
		}
		return result("ok", new JSONObject().put("id", String.valueOf(counts.get(hot))).put("searchKey", hot));
	}

	/** The event form: the user's bars (barIdList "id1,id2,"), title, text, times, a picture. */
	private String publishActivity(Request r) {
		String user = r.get("famosId");
		if (store.user(user) == null) {
			return status(1, "There is no such user");
		}
		if (r.get("title").trim().isEmpty()) {
			return status(1, "An event needs a title");
		}
		JSONArray barIds = new JSONArray();
		for (String id : r.get("barIdList").split(",")) {
			JSONObject bar = store.bar(id.trim());
			if (bar == null || !user.equals(bar.optString("famosId"))) {
				if (!id.trim().isEmpty()) {
					return status(1, "The bar " + id.trim() + " is not yours");
				}
			} else {
				barIds.put(bar.getString("id"));
			}
		}
		if (barIds.length() == 0) {
			return status(1, "An event needs a bar");
		}
		JSONObject activity = new JSONObject();
		for (String key : new String[] {"title", "intro", "startTime", "endTime"}) {
			activity.put(key, r.get(key));
		}
		Request.Upload picture = r.files.get("upload");
		String url = picture == null ? "" : FileEndpoints.url(store.putFile(picture.fileName, picture.bytes));
		activity.put("imgUrl", url).put("smallImgUrl", url);
		activity.put("status", "1").put("cancel_reason", "").put("famosId", user).put("barIds", barIds);
		store.addActivity(activity);
		return result("The event is published", activityBean(activity, user, null));
	}

	// ---- people

	/**
	 * Users, the nearest first, then the latest logged in; filters: sex, online ("1"), age band
	 * (1 under 20, 2 20 to 25, 3 26 to 30, 4 over 30), a part of the nick or user name, distance
	 * (up to 100, 300, 500, 1000 metres; 1001 over 1000) and area. The position the query is made
	 * from becomes the user's.
	 */
	private String people(Request r) {
		JSONObject me = store.user(r.get("famosId"));
		double[] at = point(r.get("latitude"), r.get("longitude"));
		if (me != null && at != null) {
			me.put("latitude", r.get("latitude")).put("longitude", r.get("longitude"));
		}
		String sex = r.get("sex"), age = r.get("age"), name = r.get("userName").toLowerCase(Locale.ROOT);
		String distance = r.get("distance"), area = r.get("areaCode");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject user : store.users()) {
			double metres = metres(user, at);
			String years = AccountEndpoints.age(user.optString("birthDay"));
			boolean online = relay.isOnline(user.getString("famosId"));
			if ((sex.isEmpty() || "-1".equals(sex) || sex.equals(user.optString("sex")))
					&& (!"1".equals(r.get("isOnline")) || online)
					&& inAgeBand(age, years)
					&& (user.optString("nick") + " " + user.optString("userName")).toLowerCase(Locale.ROOT).contains(name)
					&& withinDistance(distance, metres)
					&& (area.isEmpty() || area.equals(user.optString("areaCode")))) {
				JSONObject bean = pick(user, "famosId", "nick", "headPic", "sex", "autograph", "loginTime");
				bean.put("age", years);
				bean.put("isOnline", online ? "1" : "0");
				bean.put("distance", metres < 0 ? "" : distance(metres));
				bean.put("metres", metres);
				found.add(bean);
			}
		}
		found.sort(nearestFirst((JSONObject b) -> b.getDouble("metres"))
				.thenComparing(b -> b.getString("loginTime"), Comparator.reverseOrder()));
		return page(r, found, b -> {
			b.remove("metres");
			return b;
		});
	}

	private static boolean inAgeBand(String band, String years) {
		if (band.isEmpty() || "-1".equals(band)) {
			return true;
		}
		if (years.isEmpty()) {
			return false;
		}
		int y = Integer.parseInt(years);
		switch (band) {
		case "1":
			return y < 20;
		case "2":
			return y >= 20 && y <= 25;
		case "3":
			return y >= 26 && y <= 30;
		case "4":
			return y > 30;
		default:
			return true;
		}
	}

	private static boolean withinDistance(String limit, double metres) {
		if (limit.isEmpty() || "-1".equals(limit)) {
			return true;
		}
		if (metres < 0) {
			return false;
		}
		int m = Integer.parseInt(limit);
		return m > 1000 ? metres > 1000 : metres <= m;
	}

	// ---- reverse geocoding (maps.google.com/maps/api/geocode/json?latlng=..&language=..)

	/** City, its province and a district in it, in Chinese and in English, at the city's centre. */
	private static final Object[][] CITIES = {
			{22.5431, 114.0579, "深圳市", "广东省", "福田区", "Shenzhen", "Guangdong", "Futian"},
			{23.1291, 113.2644, "广州市", "广东省", "越秀区", "Guangzhou", "Guangdong", "Yuexiu"},
			{39.9042, 116.4074, "北京市", "北京市", "东城区", "Beijing", "Beijing", "Dongcheng"},
			{31.2304, 121.4737, "上海市", "上海市", "黄浦区", "Shanghai", "Shanghai", "Huangpu"},
			{32.0603, 118.7969, "南京市", "江苏省", "玄武区", "Nanjing", "Jiangsu", "Xuanwu"},
	};

	/** Farther than this from every city in the table, a position has no address. */
	private static final double REACH = 100000;

	/**
	 * As Google answers: results from the most precise (the position in its district) to the
	 * city, each with its formatted_address and address_components.
	 */
	private String geocode(Request r) {
		if (!r.path.contains("/geocode/")) {
			return new JSONObject().put("status", "INVALID_REQUEST").toString();
		}
		String[] latlng = r.get("latlng").split(",");
		double[] at = latlng.length == 2 ? point(latlng[0], latlng[1]) : null;
		if (at == null) {
			return new JSONObject().put("status", "INVALID_REQUEST").put("results", new JSONArray()).toString();
		}
		Object[] city = null;
		double best = REACH;
		for (Object[] c : CITIES) {
			double metres = metres(at[0], at[1], (Double) c[0], (Double) c[1]);
			if (metres < best) {
				best = metres;
				city = c;
			}
		}
		JSONArray results = new JSONArray();
		if (city != null) {
			boolean zh = r.get("language").startsWith("zh");
			int n = zh ? 2 : 5;
			String cityName = (String) city[n], province = (String) city[n + 1], district = (String) city[n + 2];
			String country = zh ? "中国" : "China";
			String where = String.format(Locale.ROOT, "%.5f,%.5f", at[0], at[1]);
			JSONObject point = component(where, where, "point_of_interest");
			JSONObject sub = component(district, district, "sublocality");
			JSONObject locality = component(cityName, cityName, "locality");
			JSONObject region = component(province, province, "administrative_area_level_1");
			JSONObject nation = component(country, "CN", "country");
			String[] parts = zh ? new String[] {country + province.replace(cityName, "") + cityName + district, where}
					: new String[] {district + ", " + cityName + ", " + province + ", " + country, where};
			results.put(address(parts[0] + " " + parts[1], point, sub, locality, region, nation));
			results.put(address(parts[0], sub, locality, region, nation));
			results.put(address(zh ? country + province.replace(cityName, "") + cityName
					: cityName + ", " + province + ", " + country, locality, region, nation));
		}
		return new JSONObject().put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK").put("results", results)
				.toString();
	}

	private static JSONObject component(String longName, String shortName, String type) {
		return new JSONObject().put("long_name", longName).put("short_name", shortName)
				.put("types", new JSONArray().put(type).put("political"));
	}

	private static JSONObject address(String formatted, JSONObject... components) {
		return new JSONObject().put("formatted_address", formatted).put("address_components", new JSONArray(components))
				.put("types", components[0].getJSONArray("types"));
	}

	// ---- shared

	/** One page (pageBean.pageIndex from 1, pageBean.pageSize; all when no size is sent); total counts all. */
	private static String page(Request r, List<JSONObject> all, Function<JSONObject, JSONObject> bean) {
		int size = number(r.get("pageBean.pageSize"), all.size());
		int index = Math.max(1, number(r.get("pageBean.pageIndex"), 1));
		JSONArray list = new JSONArray();
		for (int i = (index - 1) * size; size > 0 && i < Math.min(all.size(), index * size); i++) {
			list.put(bean.apply(all.get(i)));
		}
		JSONObject body = new JSONObject().put("total", String.valueOf(all.size())).put("resultList", list);
		return new JSONObject().put("status", 0).put("msg", "ok").put("body", body).toString();
	}

	/** Known distances first, the shortest first. */
	private static Comparator<JSONObject> nearestFirst(Function<JSONObject, Double> metres) {
		return Comparator.comparing((JSONObject o) -> metres.apply(o) < 0 ? Double.MAX_VALUE : metres.apply(o));
	}

	private static Comparator<JSONObject> newestFirst() {
		return Comparator.comparing((JSONObject o) -> Long.parseLong(o.getString("id")), Comparator.reverseOrder());
	}
}

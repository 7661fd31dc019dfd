package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The stand-in server's data, all in memory and gone when it stops: users, uploaded files,
 * relations between ids, the app release it offers, and the log of the requests it answered.
 * The server calls every endpoint while holding this object's lock.
 */
final class Store {

	/** The app's string resource mim: the AES key of user names and passwords. */
	final String key;

	/** The release the version check offers: its version, its text and the file of its APK. */
	String releaseVersion;
	String releaseText = "";
	String releaseApk;

	/** A user is a JSON object keyed as the app reads it, plus userName and password. */
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** kind → id → related ids, e.g. "attention": who follows whom, "black": who blocked whom. */
	private final Map<String, Map<String, Set<String>>> relations = new HashMap<String, Map<String, Set<String>>>();
	private final List<JSONObject> log = new ArrayList<JSONObject>();
	private int lastId = 10000;

	Store(String key, String appVersion) {
		this.key = key;
		this.releaseVersion = appVersion;
	}

	/** A fresh id, unique across everything this server stores. */
	synchronized String newId() {
		return String.valueOf(++lastId);
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Null when the name is taken. */
	synchronized JSONObject addUser(String userName, String password) {
		if (userByName(userName) != null) {
			return null;
		}
		JSONObject user = new JSONObject();
		user.put("famosId", newId());
		user.put("userName", userName);
		user.put("password", password);
		user.put("pushKey", token());
		users.put(user.getString("famosId"), user);
		return user;
	}

	synchronized JSONObject user(String famosId) {
		return famosId == null ? null : users.get(famosId);
	}

	synchronized JSONObject userByName(String userName) {
		return find("userName", userName, false);
	}

	synchronized JSONObject userByEmail(String email) {
		return find("email", email, true);
	}

	private JSONObject find(String key, String value, boolean ignoreCase) {
		for (JSONObject user : users.values()) {
			String held = user.optString(key);
			if (value != null && !value.isEmpty() && (ignoreCase ? value.equalsIgnoreCase(held) : value.equals(held))) {
				return user;
			}
		}
		return null;
	}

	synchronized Collection<JSONObject> users() {
		return new ArrayList<JSONObject>(users.values());
	}

	/** Keeps the bytes and gives the name they are served under (/files/name). */
	synchronized String putFile(String fileName, byte[] bytes) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String name = newId() + (dot < 0 ? "" : fileName.substring(dot));
		files.put(name, bytes);
		return name;
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** The live set of ids that id relates to under kind; created empty. */
	synchronized Set<String> related(String kind, String id) {
		Map<String, Set<String>> byId = relations.get(kind);
		if (byId == null) {
			byId = new HashMap<String, Set<String>>();
			relations.put(kind, byId);
		}
		Set<String> set = byId.get(id);
		if (set == null) {
			set = new LinkedHashSet<String>();
			byId.put(id, set);
		}
		return set;
	}

	/** How many ids relate to target under kind (e.g. a user's fans under "attention"). */
	synchronized int relatedTo(String kind, String target) {
		int n = 0;
		Map<String, Set<String>> byId = relations.get(kind);
		if (byId != null) {
			for (Set<String> set : byId.values()) {
				if (set.contains(target)) {
					n++;
				}
			}
		}
		return n;
	}

	// The bars' leave-words (winebar area): barMessages are the leave-words on bars and barReplies
	// their replies, oldest first. A bar added by the winebar area also holds linkman, linkmanPhone
	// and marks (the claims made on it).
	final List<JSONObject> barMessages = new ArrayList<JSONObject>();
	final List<JSONObject> barReplies = new ArrayList<JSONObject>();

	synchronized void log(JSONObject request) {
		log.add(request);
	}

	/** The logged requests of one action (all when action is null), oldest first. */
	synchronized List<JSONObject> log(String action) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject request : log) {
			if (action == null || action.equals(request.getString("action"))) {
				found.add(request);
			}
		}
		return found;
	}

	// Bars and their events (the bars tab, the bar pages, the events). A bar is a JSON object
	// keyed as BarIndexBean reads it (id, name, address, areaCode, logourl, latitude, longitude,
	// mobile, barAmplyInfo, barType) plus famosId, the user who manages it. An event is keyed as
	// ActivityBean reads it (id, title, intro, imgUrl, smallImgUrl, startTime, endTime, status,
	// cancel_reason, famosId: its publisher) plus barIds, the bars it runs in.
	private final Map<String, JSONObject> bars = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> activities = new LinkedHashMap<String, JSONObject>();

	// My page's lists and gifts (SettingAGEndpoints): the gifts users gave, feedback.

	/** Each gift one user gave another: giftId, from, to, content, addTime; oldest first. */
	private final List<JSONObject> givenGifts = new ArrayList<JSONObject>();
	/** Each feedback sent: famosId, content, contactWay, appName, terminal, addTime. */
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();

	/** Gives the bar a fresh id and keeps it. */
	synchronized JSONObject addBar(JSONObject bar) {
		bar.put("id", newId());
		bars.put(bar.getString("id"), bar);
		return bar;
	}

	// My page's photos and the gift shop (SettingHZEndpoints); the gift shop is filled through
	// GiftUpload.aspx.

	/** PhotoBean keys plus famosId, the owner. */
	final List<JSONObject> photos = new ArrayList<JSONObject>();
	/** PhotoCommentBean keys plus photoId and mentionMe. */
	final List<JSONObject> photoComments = new ArrayList<JSONObject>();
	/** GiftBean keys (never "id": the bean's id is an int). */
	final List<JSONObject> giftShop = new ArrayList<JSONObject>();

	synchronized JSONObject bar(String id) {
		return id == null ? null : bars.get(id);
	}

	/** False when there is no meet-up with that id. */
	synchronized boolean removeMeeting(String id) {
		return meetings.removeIf(m -> m.optString("id").equals(id));
	}

	synchronized void giveGift(JSONObject gift) {
		givenGifts.add(gift);
	}

	synchronized List<JSONObject> givenGifts() {
		return new ArrayList<JSONObject>(givenGifts);
	}

	synchronized void addFeedback(JSONObject entry) {
		feedback.add(entry);
	}

	synchronized List<JSONObject> bars() {
		return new ArrayList<JSONObject>(bars.values());
	}

	/** Gives the event a fresh id and keeps it. */
	synchronized JSONObject addActivity(JSONObject activity) {
		activity.put("id", newId());
		activities.put(activity.getString("id"), activity);
		return activity;
	}

	synchronized JSONObject activity(String id) {
		return id == null ? null : activities.get(id);
	}

	synchronized List<JSONObject> activities() {
		return new ArrayList<JSONObject>(activities.values());
	}

	// ---- bubbles (BubbleEndpoints) ----
	/** Bubbles (posts) with BubbleBean keys, oldest first; a writer's ids are also under related("speak", famosId). */
	final List<JSONObject> blogs = new ArrayList<JSONObject>();

	// ---- meet-ups (UserEndpoints) ----
	/**
	 * Meet-ups, oldest first, keyed as MeetingViewListBean reads them (minus the poster's names and
	 * head) plus areaCode, barId, longitude, latitude and replies: its responses, oldest first.
	 */
	private final List<JSONObject> meetings = new ArrayList<JSONObject>();

	/** Gives the meet-up a fresh id and keeps it. */
	synchronized JSONObject addMeeting(JSONObject meeting) {
		meeting.put("id", newId());
		meetings.add(meeting);
		return meeting;
	}

	synchronized List<JSONObject> meetings() {
		return new ArrayList<JSONObject>(meetings);
	}
}

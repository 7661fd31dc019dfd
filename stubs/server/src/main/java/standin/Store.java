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

	// ---- my page, photos, speaks and settings (SettingHZEndpoints) ----
	// photos, photoComments and giftShop (filled through GiftUpload.aspx) are this area's; it lists
	// and deletes a user's own blogs (bubbles, BubbleBean keys), barMessages (leave-words: id,
	// barId, famosId, content, ...) and meetings (meet-ups: id, famosId, content, ..., replies), which
	// the screens that post them write, and reads bars, barReplies and givenGifts. bars, bar,
	// barMessages, barReplies, meetings, meetings(), givenGifts, giveGift and givenGifts() are the
	// same members as in the other areas' blocks (bars tab, bar pages, my page's lists, meet-ups):
	// one copy stays when they meet.

	/** PhotoBean keys plus famosId, the owner. */
	final List<JSONObject> photos = new ArrayList<JSONObject>();
	/** PhotoCommentBean keys plus photoId and mentionMe. */
	final List<JSONObject> photoComments = new ArrayList<JSONObject>();
	/** GiftBean keys (never "id": the bean's id is an int). */
	final List<JSONObject> giftShop = new ArrayList<JSONObject>();
	final List<JSONObject> blogs = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> bars = new LinkedHashMap<String, JSONObject>();
	final List<JSONObject> barMessages = new ArrayList<JSONObject>();
	final List<JSONObject> barReplies = new ArrayList<JSONObject>();
	private final List<JSONObject> meetings = new ArrayList<JSONObject>();
	private final List<JSONObject> givenGifts = new ArrayList<JSONObject>();

	synchronized JSONObject bar(String id) {
		return id == null ? null : bars.get(id);
	}

	synchronized List<JSONObject> meetings() {
		return new ArrayList<JSONObject>(meetings);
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
}

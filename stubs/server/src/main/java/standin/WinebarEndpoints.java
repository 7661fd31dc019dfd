package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bar's own page: add a bar, its details, edit it and its logo, correct its place, claim it;
 * follow and unfollow it, check in at it ("settle"), its fans; the leave-words on it (text, picture,
 * voice, video) and their replies. Bars, leave-words and replies are kept in Store; a user's
 * relations to bars in Store.related: "barAttention" (the bars a user follows), "barSettled" (the
 * bar a user is in, one at a time) and "barMark" (the bars a user has claimed).
 */
final class WinebarEndpoints extends Endpoints {

	/** Points a user earns for a leave-word or a reply. */
	private static final int SCORE = 1;

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("bar_addBar.action", this::addBar);
		routes.put("bar_getBarAmplyDetail.action", this::detail);
		routes.put("bar_modifyInfo.action", this::modifyInfo);
		routes.put("bar_modifyLogo.action", this::modifyLogo);
		routes.put("bar_mdBarPlace.action", this::modifyPlace);
		routes.put("bar_addMarkBar.action", this::claim);
		routes.put("bar_followBar.action", r -> follow(r, true));
		routes.put("bar_unFollowBar.action", r -> follow(r, false));
		routes.put("bar_settledBar.action", this::settle);
		routes.put("bar_getBarFriendsList.action", this::fans);
		routes.put("bar_addMessage.action", this::addMessage);
		routes.put("bar_getBarFriendsMessagesList.action", this::messages);
		routes.put("messageReply_insertBarMessageReply.action", this::addReply);
		routes.put("messageReply_selectByMessageId.action", this::replies);
		routes.put("messageReply_delBarMessageReply.action", this::deleteReply);
	}

	private JSONObject user(Request r) {
		return store.user(r.get("famosId"));
	}

	private String id(JSONObject o) {
		return o.getString("famosId");
	}

	/** The bar as a BarIndexBean, with its fans, where the viewer stands to it and how far it is. */
	private JSONObject barBean(JSONObject bar, JSONObject viewer) {
		JSONObject bean = pick(bar, BAR);
		String barId = bar.getString("id");
		bean.put("fans", String.valueOf(store.relatedTo("barAttention", barId)));
		bean.put("isInBar", isInBar(barId, viewer == null ? "" : id(viewer)));
		double metres = metres(viewer, bar);
		bean.put("distance", metres < 0 ? "" : distance(metres));
		return bean;
	}

	private String addBar(Request r) {
		JSONObject me = user(r);
		if (me == null) {
			return status(1, "There is no such user");
		}
		if (r.get("bar.name").trim().isEmpty() || r.get("bar.address").trim().isEmpty()) {
			return status(1, "A bar needs a name and an address");
		}
		JSONObject bar = new JSONObject();
		bar.put("famosId", id(me));
		bar.put("areaCode", r.get("bar.areaCode"));
		bar.put("name", r.get("bar.name"));
		bar.put("address", r.get("bar.address"));
		bar.put("linkman", r.get("bar.linkman"));
		bar.put("linkmanPhone", r.get("bar.linkmanPhone"));
		bar.put("mobile", r.get("bar.linkmanPhone"));
		store.addBar(bar);
		return result("Your bar is added", barBean(bar, me));
	}

	/** The bar's phone and description. */
	private String detail(Request r) {
		JSONObject bar = store.bar(r.get("barAmply.barId"));
		if (bar == null) {
			return status(1, "There is no such bar");
		}
		return result("ok", barBean(bar, user(r)));
	}

	/** Only the user who added the bar changes it. */
	private JSONObject ownBar(Request r) {
		JSONObject me = user(r);
		JSONObject bar = store.bar(r.get("bar.id"));
		return me != null && bar != null && id(me).equals(bar.optString("famosId")) ? bar : null;
	}

	private String modifyInfo(Request r) {
		JSONObject bar = ownBar(r);
		if (bar == null) {
			return status(1, "Only the bar's owner can change it");
		}
		if (r.get("bar.name").trim().isEmpty() || r.get("bar.address").trim().isEmpty()) {
			return status(1, "A bar needs a name and an address");
		}
		bar.put("name", r.get("bar.name"));
		bar.put("address", r.get("bar.address"));
		bar.put("mobile", r.get("bar.tel"));
		bar.put("barAmplyInfo", r.get("bar.barAmplyInfo"));
		return status(0, "The bar is saved");
	}

	private String modifyLogo(Request r) {
		JSONObject bar = ownBar(r);
		Request.Upload upload = r.files.get("upload");
		if (bar == null || upload == null) {
			return status(1, "Only the bar's owner can change its logo, with a picture");
		}
		String url = FileEndpoints.url(store.putFile(upload.fileName, upload.bytes));
		bar.put("logourl", url);
		return result("The logo is saved", new JSONObject().put("url", url));
	}

	/** Anyone may correct a bar's place with where they stand. */
	private String modifyPlace(Request r) {
		JSONObject bar = store.bar(r.get("bar.id"));
		if (user(r) == null || bar == null) {
			return status(1, "There is no such bar");
		}
		try {
			double latitude = Double.parseDouble(r.get("bar.latitude"));
			double longitude = Double.parseDouble(r.get("bar.longitude"));
			bar.put("latitude", String.valueOf(latitude));
			bar.put("longitude", String.valueOf(longitude));
		} catch (NumberFormatException e) {
			return status(1, "The place can't be read");
		}
		return status(0, "The bar's place is corrected");
	}

	/** One claim a user and bar; the claimant shows as the bar's staff among its fans. */
	private String claim(Request r) {
		JSONObject me = user(r);
		JSONObject bar = store.bar(r.get("barMark.barId"));
		if (me == null || bar == null) {
			return status(1, "There is no such bar");
		}
		Set<String> marked = store.related("barMark", id(me));
		if (!marked.add(bar.getString("id"))) {
			return status(1, "You have already claimed this bar");
		}
		JSONArray marks = bar.optJSONArray("marks");
		if (marks == null) {
			marks = new JSONArray();
			bar.put("marks", marks);
		}
		marks.put(new JSONObject().put("famosId", id(me)).put("applyman", r.get("barMark.applyman"))
				.put("mobile", r.get("barMark.mobile")).put("email", r.get("barMark.email")).put("time", now()));
		return result("Your claim is submitted", barBean(bar, me));
	}

	/** Unfollowing also leaves the bar. */
	private String follow(Request r, boolean on) {
		JSONObject me = user(r);
		JSONObject bar = store.bar(r.get("bar.barId"));
		if (me == null || bar == null) {
			return status(1, "There is no such bar");
		}
		Set<String> followed = store.related("barAttention", id(me));
		if (on) {
			return followed.add(bar.getString("id")) ? status(0, "Followed") : status(1, "You already follow this bar");
		}
		store.related("barSettled", id(me)).remove(bar.getString("id"));
		return followed.remove(bar.getString("id")) ? status(0, "Unfollowed") : status(1, "You don't follow this bar");
	}

	/** The user is in this bar now, and no other, and follows it. */
	private String settle(Request r) {
		JSONObject me = user(r);
		JSONObject bar = store.bar(r.get("bar.barId"));
		if (me == null || bar == null) {
			return status(1, "There is no such bar");
		}
		Set<String> settled = store.related("barSettled", id(me));
		settled.clear();
		settled.add(bar.getString("id"));
		store.related("barAttention", id(me)).add(bar.getString("id"));
		return status(0, "You are in " + bar.getString("name"));
	}

	/** The bar's fans, those in it first, by pageBean.pageIndex and pageSize. */
	private String fans(Request r) {
		JSONObject bar = store.bar(r.get("ba.barId"));
		if (bar == null) {
			return status(1, "There is no such bar");
		}
		String barId = bar.getString("id");
		List<JSONObject> in = new ArrayList<JSONObject>();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject user : store.users()) {
			String famosId = id(user);
			if (!store.related("barAttention", famosId).contains(barId)) {
				continue;
			}
			JSONObject bean = pick(user, "famosId", "nick", "headPic", "sex", "loginTime");
			bean.put("age", AccountEndpoints.age(user.optString("birthDay")));
			double metres = metres(user, bar);
			bean.put("distance", metres < 0 ? "" : distance(metres));
			bean.put("fans", String.valueOf(store.relatedTo("attention", famosId)));
			bean.put("status", relay.isOnline(famosId) ? "1" : "0");
			boolean inBar = store.related("barSettled", famosId).contains(barId);
			bean.put("inflag", inBar ? "1" : "0");
			bean.put("isEmployee", store.related("barMark", famosId).contains(barId) ? "1" : "0");
			(inBar ? in : out).add(bean);
		}
		in.addAll(out);
		int size = Math.max(1, parse(r.get("pageBean.pageSize"), 15));
		int from = (Math.max(1, parse(r.get("pageBean.pageIndex"), 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < in.size() && i < from + size; i++) {
			page.put(in.get(i));
		}
		return list("ok", page);
	}

	private static int parse(String number, int otherwise) {
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static long idOf(JSONObject o) {
		return Long.parseLong(o.getString("id"));
	}

	/**
	 * One page of a list held newest first, as the app asks for it: pageBean.latest "1" gives the
	 * newest items after flagId (all when flagId is "0"); "0" gives older ones, those up to flagId
	 * past the pageBean.numberHas that the app already holds.
	 */
	private static List<JSONObject> page(List<JSONObject> newestFirst, Request r) {
		long flag = parse(r.get("pageBean.flagId"), 0);
		int size = Math.max(1, parse(r.get("pageBean.pageSize"), 10));
		List<JSONObject> found = new ArrayList<JSONObject>();
		if ("1".equals(r.get("pageBean.latest"))) {
			for (JSONObject item : newestFirst) {
				if (found.size() < size && (flag == 0 || idOf(item) > flag)) {
					found.add(item);
				}
			}
		} else {
			int skip = Math.max(0, parse(r.get("pageBean.numberHas"), 0));
			for (JSONObject item : newestFirst) {
				if (found.size() < size && (flag == 0 || idOf(item) <= flag) && skip-- <= 0) {
					found.add(item);
				}
			}
		}
		return found;
	}

	/** A user's name, nick and head as a bean shows them beside what they wrote. */
	private JSONObject byAuthor(JSONObject item, String... keys) {
		JSONObject bean = pick(item, keys);
		JSONObject author = store.user(item.getString("famosId"));
		bean.put("nick", author == null ? "" : author.optString("nick"));
		bean.put("userName", author == null ? "" : author.optString("userName"));
		bean.put("headPic", author == null ? "" : author.optString("headPic"));
		return bean;
	}

	private JSONObject messageBean(JSONObject message) {
		JSONObject bean = byAuthor(message, "id", "famosId", "content", "contentflag", "contenttype", "createtime",
				"url", "playTime", "address", "status");
		JSONObject bar = store.bar(message.getString("barId"));
		bean.put("name", bar == null ? "" : bar.getString("name"));
		int comments = 0;
		for (JSONObject reply : store.barReplies) {
			if (reply.getString("messageId").equals(message.getString("id"))) {
				comments++;
			}
		}
		bean.put("comments", String.valueOf(comments));
		return bean;
	}

	private void credit(JSONObject user) {
		user.put("integral", String.valueOf(parse(user.optString("integral", "0"), 0) + SCORE));
	}

	/** contenttype 1 text, 2 picture, 3 voice, 4 video; the last three bring their file as "upload". */
	private String addMessage(Request r) {
		JSONObject me = user(r);
		JSONObject bar = store.bar(r.get("barMessage.barId"));
		if (me == null || bar == null) {
			return status(1, "There is no such bar");
		}
		String type = r.get("barMessage.contenttype");
		Request.Upload upload = r.files.get("upload");
		JSONObject message = new JSONObject();
		if ("1".equals(type)) {
			if (r.get("barMessage.content").trim().isEmpty()) {
				return status(1, "Your message is empty");
			}
		} else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
			if (upload == null || upload.bytes.length == 0) {
				return status(1, "The file didn't arrive");
			}
			// Stored without its extension: the app keys its local copy by the URL's name.
			message.put("url", FileEndpoints.url(store.putFile("", upload.bytes)));
		} else {
			return status(1, "Unknown content type " + type);
		}
		message.put("id", store.newId());
		message.put("barId", bar.getString("id"));
		message.put("famosId", id(me));
		message.put("content", r.get("barMessage.content"));
		message.put("contentflag", r.get("barMessage.contentflag"));
		message.put("contenttype", type);
		message.put("playTime", r.has("barMessage.playTime") ? r.get("barMessage.playTime") : "0");
		message.put("createtime", now());
		message.put("status", "0");
		store.barMessages.add(message);
		credit(me);
		return new JSONObject(result("Your message is posted", messageBean(message))).put("score", SCORE).toString();
	}

	private String messages(Request r) {
		String barId = r.get("bar.barId");
		if (store.bar(barId) == null) {
			return status(1, "There is no such bar");
		}
		List<JSONObject> newestFirst = new ArrayList<JSONObject>();
		for (JSONObject message : store.barMessages) {
			if (message.getString("barId").equals(barId)) {
				newestFirst.add(0, message);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject message : page(newestFirst, r)) {
			list.put(messageBean(message));
		}
		return list("ok", list);
	}

	private JSONObject message(String id) {
		for (JSONObject message : store.barMessages) {
			if (message.getString("id").equals(id)) {
				return message;
			}
		}
		return null;
	}

	private String addReply(Request r) {
		JSONObject me = user(r);
		JSONObject message = message(r.get("brmr.messageId"));
		if (me == null || message == null) {
			return status(1, "There is no such message");
		}
		if (r.get("brmr.content").trim().isEmpty()) {
			return status(1, "Your reply is empty");
		}
		JSONObject reply = new JSONObject();
		reply.put("id", store.newId());
		reply.put("messageId", message.getString("id"));
		reply.put("famosId", id(me));
		reply.put("content", r.get("brmr.content"));
		reply.put("createtime", now());
		store.barReplies.add(reply);
		JSONObject bar = store.bar(message.getString("barId"));
		// As the leave-word lists show it (its replies and place); a leave-word is never forwarded.
		JSONObject held = messageBean(message);
		systemMessage(message.getString("famosId"), 5, me, r.get("brmr.content"), new JSONObject().put("oId", message.getString("id"))
				.put("oContent", message.optString("content")).put("oImgUrl", message.optString("url"))
				.put("oUrlType", message.optString("contenttype")).put("oPlayTime", message.optString("playTime"))
				.put("oPublishTime", message.getString("createtime")).put("oBarName", bar == null ? "" : bar.optString("name"))
				.put("oComments", held.getString("comments")).put("oTurns", "0").put("oAddress", held.getString("address")));
		credit(me);
		JSONObject bean = byAuthor(reply, "id", "famosId", "content", "createtime");
		return new JSONObject(result("Your reply is posted", bean)).put("score", SCORE).toString();
	}

	private String replies(Request r) {
		String messageId = r.get("brmr.messageId");
		if (message(messageId) == null) {
			return status(1, "There is no such message");
		}
		List<JSONObject> newestFirst = new ArrayList<JSONObject>();
		for (JSONObject reply : store.barReplies) {
			if (reply.getString("messageId").equals(messageId)) {
				newestFirst.add(0, reply);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject reply : page(newestFirst, r)) {
			list.put(byAuthor(reply, "id", "famosId", "content", "createtime"));
		}
		return list("ok", list);
	}

	/** Only its author deletes a reply. */
	private String deleteReply(Request r) {
		JSONObject me = user(r);
		for (JSONObject reply : store.barReplies) {
			if (reply.getString("id").equals(r.get("brmr.id"))) {
				if (me == null || !id(me).equals(reply.getString("famosId"))) {
					return status(1, "Only its author can delete a reply");
				}
				store.barReplies.remove(reply);
				return status(0, "Your reply is deleted");
			}
		}
		return status(1, "There is no such reply");
	}
}

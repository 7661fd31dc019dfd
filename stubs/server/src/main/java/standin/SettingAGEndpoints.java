package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of my page's lists and gifts: fans, followed bars and the blacklist (paged; the people
 * a user follows: BubbleEndpoints), giving a gift and the senders of a gift, and feedback.
 * Relations are Store.related's: "attention" (whom a user follows), "barAttention" (the bars a user
 * follows), "black" (whom a user blocked); the follow, block and bar calls that build them are
 * other areas' (UserEndpoints, WinebarEndpoints).
 *
 * Paging: pageBean.pageIndex and pageBean.pageSize pick the page; the lists list the newest first.
 * pageBean.maxId, when it names a row of the list, is the first row of the page before, so the page
 * starts pageSize rows after it (a row added at the top meanwhile does not shift the pages).
 */
final class SettingAGEndpoints extends Endpoints {

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("attention_fansList.action", this::fans);
		routes.put("userblack_allUserBlackList.action", this::blacklist);
		routes.put("bar_selectAttentionBar.action", this::followedBars);
		routes.put("gift_giveGift2User.action", this::giveGift);
		routes.put("gift_allGiftUserList.action", this::giftSenders);
		routes.put("feedback_submit.action", this::feedback);
	}

	/** The first and the end index of the page of ids (newest first) the request asks for. */
	static int[] span(List<String> ids, Request r) {
		int size = Math.max(1, number(r.get("pageBean.pageSize"), 10));
		int start = (Math.max(1, number(r.get("pageBean.pageIndex"), 1)) - 1) * size;
		String maxId = r.get("pageBean.maxId");
		int anchor = "0".equals(maxId) ? -1 : ids.indexOf(maxId);
		if (anchor >= 0) {
			start = anchor + size;
		}
		return new int[] {Math.min(start, ids.size()), Math.min(start + size, ids.size())};
	}

	static List<String> page(List<String> ids, Request r) {
		int[] span = span(ids, r);
		return ids.subList(span[0], span[1]);
	}

	private static List<String> newestFirst(Set<String> ids) {
		List<String> list = new ArrayList<String>(ids);
		Collections.reverse(list);
		return list;
	}

	/** A user as the lists show one: FocusPerson's keys. */
	private JSONObject person(JSONObject user) {
		JSONObject bean = pick(user, "famosId", "nick", "headPic", "currCity");
		bean.put("fans", String.valueOf(store.relatedTo("attention", user.getString("famosId"))));
		return bean;
	}

	private String people(List<String> ids, Request r) {
		JSONArray list = new JSONArray();
		for (String id : page(ids, r)) {
			JSONObject user = store.user(id);
			if (user != null) {
				list.put(person(user));
			}
		}
		return list("ok", list);
	}

	/** The users who follow targetId; isFans tells whether the viewer follows each of them. */
	private String fans(Request r) {
		String target = r.get("targetId");
		if (store.user(target) == null) {
			return status(1, "There is no such user");
		}
		List<String> ids = new ArrayList<String>();
		for (JSONObject user : store.users()) {
			String id = user.getString("famosId");
			if (store.related("attention", id).contains(target)) {
				ids.add(0, id);
			}
		}
		Set<String> viewerFollows = store.related("attention", r.get("famosId"));
		if (target.equals(r.get("famosId"))) {
			store.related("newFans", target).clear();
		}
		JSONArray list = new JSONArray();
		for (String id : page(ids, r)) {
			JSONObject bean = person(store.user(id));
			bean.put("isFans", viewerFollows.contains(id) ? "1" : "0");
			list.put(bean);
		}
		return list("ok", list);
	}

	private String blacklist(Request r) {
		if (store.user(r.get("targetId")) == null) {
			return status(1, "There is no such user");
		}
		return people(newestFirst(store.related("black", r.get("targetId"))), r);
	}

	/** The bars targetId follows, with the distance from bar.latitude/bar.longitude when sent. */
	private String followedBars(Request r) {
		if (store.user(r.get("targetId")) == null) {
			return status(1, "There is no such user");
		}
		JSONArray list = new JSONArray();
		for (String id : page(newestFirst(store.related("barAttention", r.get("targetId"))), r)) {
			JSONObject bar = store.bar(id);
			if (bar == null) {
				continue;
			}
			JSONObject bean = pick(bar, BAR);
			bean.put("fans", String.valueOf(store.relatedTo("barAttention", id)));
			bean.put("isInBar", isInBar(id, r.get("famosId")));
			bean.put("distance", "");
			try {
				bean.put("distance", distance(metres(Double.parseDouble(r.get("bar.latitude")),
						Double.parseDouble(r.get("bar.longitude")), Double.parseDouble(bar.getString("latitude")),
						Double.parseDouble(bar.getString("longitude")))));
			} catch (RuntimeException e) {
				// no position sent, or the bar has none
			}
			list.put(bean);
		}
		return list("ok", list);
	}

	private String giveGift(Request r) {
		JSONObject from = store.user(r.get("famosId"));
		JSONObject to = store.user(r.get("targetId"));
		if (from == null || to == null) {
			return status(1, "There is no such user");
		}
		if (r.get("gift.giftId").isEmpty()) {
			return status(1, "Which gift?");
		}
		// The shop's price comes off the giver's points (a gift the shop doesn't hold costs nothing).
		int price = 0;
		for (JSONObject kind : store.giftShop) {
			if (kind.optString("giftId").equals(r.get("gift.giftId"))) {
				price = number(kind.optString("price"), 0);
			}
		}
		int points = number(from.optString("integral", "0"), 0);
		if (points < price) {
			return status(1, "This gift costs " + price + " points; you have " + points);
		}
		from.put("integral", String.valueOf(points - price));
		store.giveGift(new JSONObject().put("giftId", r.get("gift.giftId")).put("from", from.getString("famosId"))
				.put("to", to.getString("famosId")).put("content", r.get("gift.content")).put("addTime", now()));
		// Unread: the ones given since the receiver last listed the gift's givers.
		Set<String> unread = store.related("newGifts", to.getString("famosId") + "/" + r.get("gift.giftId"));
		unread.add(store.newId());
		int amount = 0;
		for (JSONObject given : store.givenGifts()) {
			amount += given.getString("to").equals(to.getString("famosId")) && given.getString("giftId").equals(r.get("gift.giftId")) ? 1 : 0;
		}
		JSONObject data = new JSONObject().put("giftId", r.get("gift.giftId")).put("amount", String.valueOf(amount))
				.put("unread", String.valueOf(unread.size()));
		for (JSONObject kind : store.giftShop) {
			if (kind.optString("giftId").equals(r.get("gift.giftId"))) {
				data.put("giftName", kind.optString("giftName")).put("remark", kind.optString("remark"))
						.put("imgUrl", kind.optString("imgUrl")).put("smallImgUrl", kind.optString("smallImgUrl"));
			}
		}
		giftMessage(to.getString("famosId"), 1, data);
		return status(0, "Your gift is on its way to " + to.optString("nick"));
	}

	/** Who gave the signed-in user the gift gift.giftId, the latest first, with their messages. */
	private String giftSenders(Request r) {
		String me = r.get("famosId");
		if (store.user(me) == null) {
			return status(1, "There is no such user");
		}
		store.related("newGifts", me + "/" + r.get("gift.giftId")).clear();
		List<JSONObject> gifts = new ArrayList<JSONObject>();
		List<String> ids = new ArrayList<String>();
		for (JSONObject gift : store.givenGifts()) {
			if (me.equals(gift.getString("to")) && r.get("gift.giftId").equals(gift.getString("giftId"))) {
				gifts.add(0, gift);
				ids.add(0, gift.getString("from"));
			}
		}
		int[] span = span(ids, r);
		JSONArray list = new JSONArray();
		for (JSONObject gift : gifts.subList(span[0], span[1])) {
			JSONObject user = store.user(gift.getString("from"));
			if (user != null) {
				JSONObject bean = person(user);
				bean.put("addTime", gift.getString("addTime"));
				bean.put("content", gift.getString("content"));
				list.put(bean);
			}
		}
		return list("ok", list);
	}

	private String feedback(Request r) {
		if (r.get("fb.content").trim().isEmpty()) {
			return status(1, "The feedback is empty");
		}
		store.addFeedback(new JSONObject().put("famosId", r.get("famosId")).put("content", r.get("fb.content"))
				.put("contactWay", r.get("fb.contactWay")).put("appName", r.get("fb.appName"))
				.put("terminal", r.get("fb.terminal")).put("addTime", now()));
		return status(0, "Thank you for your feedback");
	}

}

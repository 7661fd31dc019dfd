package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of another user's profile, of the meet-ups and of an event's page: following and
 * blocking a user (the relations "attention" and "black" of Store.related; blocking someone stops
 * following them), the gifts a user received (counted by gift from Store.givenGifts), meet-ups by
 * area with their responses (Store.meetings), and an event's details, bars, comments and
 * complaints (the event and its bars from Store; comments and complaints are kept here). Lists
 * are the newest first; a page after the first starts after the rows the app already holds
 * (pageBean.numberHas), counted among those not newer than the first row it holds (flagId).
 */
final class UserEndpoints extends Endpoints {

	/** Comments on events, oldest first: replyId, activityId, famosId, content, replyTime. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Complaints about events: id, activityId, famosId, content, addTime. */
	private final List<JSONObject> complaints = new ArrayList<JSONObject>();

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("attention_doAttention.action", this::follow);
		routes.put("attention_cancelAttention.action", this::unfollow);
		routes.put("userblack_doUserBlack.action", this::block);
		routes.put("userblack_cancelUserBlack.action", this::unblock);
		routes.put("dating_sponsorDating.action", this::publishMeeting);
		routes.put("dating_viewDatingList.action", this::meetings);
		routes.put("dating_viewDatingResponseList.action", this::responses);
		routes.put("dating_addDatingResponse.action", this::respond);
		routes.put("dating_datingResponseDel.action", this::deleteResponse);
		routes.put("activity_selectActivityDetail.action", this::activity);
		routes.put("activity_barInActivity.action", this::activityBars);
		routes.put("activity_selectBarReplyList.action", this::comments);
		routes.put("activity_barReplyAdd.action", this::comment);
		routes.put("activity_barReplyDel.action", this::deleteComment);
		routes.put("activity_complaintsAdd.action", this::complain);
	}

	// ---- follow and block

	/** The signed-in user and another existing user, or a failure reply. */
	private String[] pair(Request r, String other) {
		String me = r.get("famosId"), them = r.get(other);
		if (store.user(me) == null || store.user(them) == null || me.equals(them)) {
			return null;
		}
		return new String[] {me, them};
	}

	private String follow(Request r) {
		String[] ids = pair(r, "attentionId");
		if (ids == null) {
			return status(1, "There is no such user to follow");
		}
		if (store.related("black", ids[1]).contains(ids[0])) {
			return status(1, "This user has blocked you");
		}
		store.related("attention", ids[0]).add(ids[1]);
		// Unread: the fans who came since the user last listed their fans.
		store.related("newFans", ids[1]).add(ids[0]);
		giftMessage(ids[1], 2, new JSONObject().put("amount", String.valueOf(store.relatedTo("attention", ids[1])))
				.put("unread", String.valueOf(store.related("newFans", ids[1]).size())));
		return status(0, "");
	}

	private String unfollow(Request r) {
		String[] ids = pair(r, "attentionId");
		if (ids == null || !store.related("attention", ids[0]).remove(ids[1])) {
			return status(1, "You don't follow this user");
		}
		return status(0, "");
	}

	private String block(Request r) {
		String[] ids = pair(r, "blackId");
		if (ids == null) {
			return status(1, "There is no such user to block");
		}
		store.related("black", ids[0]).add(ids[1]);
		store.related("attention", ids[0]).remove(ids[1]);
		return status(0, "");
	}

	private String unblock(Request r) {
		String[] ids = pair(r, "blackId");
		if (ids == null || !store.related("black", ids[0]).remove(ids[1])) {
			return status(1, "You haven't blocked this user");
		}
		return status(0, "");
	}

	// ---- gifts

	// ---- meet-ups

	private JSONObject meeting(String id) {
		for (JSONObject meeting : store.meetings()) {
			if (meeting.getString("id").equals(id)) {
				return meeting;
			}
		}
		return null;
	}

	/** A user's names and head as the list beans show them beside what they wrote. */
	private JSONObject withAuthor(JSONObject bean, String famosId) {
		JSONObject user = store.user(famosId);
		bean.put("famosId", famosId);
		bean.put("userName", user == null ? "" : user.optString("userName"));
		bean.put("nick", user == null ? "" : user.optString("nick"));
		bean.put("headPic", user == null ? "" : user.optString("headPic"));
		return bean;
	}

	private JSONObject meetingBean(JSONObject meeting) {
		JSONObject bean = pick(meeting, "id", "content", "publishTime", "datingAddress", "datingTime", "publishAddress");
		bean.put("responses", String.valueOf(meeting.getJSONArray("replies").length()));
		return withAuthor(bean, meeting.getString("famosId"));
	}

	private String publishMeeting(Request r) {
		if (store.user(r.get("famosId")) == null) {
			return status(1, "There is no such user");
		}
		if (r.get("dating.content").trim().isEmpty() || r.get("dating.datingTime").trim().isEmpty()
				|| r.get("dating.datingAddress").trim().isEmpty()) {
			return status(1, "A meet-up needs a text, a time and a place");
		}
		JSONObject meeting = new JSONObject().put("famosId", r.get("famosId")).put("publishTime", now())
				.put("replies", new JSONArray());
		for (String key : new String[] {"content", "datingTime", "datingAddress", "barId", "areaCode", "longitude",
				"latitude", "publishAddress"}) {
			meeting.put(key, r.get("dating." + key));
		}
		store.addMeeting(meeting);
		return result("Your meet-up is posted", meetingBean(meeting));
	}

	/** The meet-ups of an area (all when the area or a meet-up's area is unknown). */
	private String meetings(Request r) {
		String area = known(r.get("dating.areaCode"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject meeting : store.meetings()) {
			String own = known(meeting.optString("areaCode"));
			if (area.isEmpty() || own.isEmpty() || area.equals(own)) {
				found.add(0, meetingBean(meeting));
			}
		}
		return page(r, found, true);
	}

	private static String known(String areaCode) {
		return "null".equals(areaCode) ? "" : areaCode.trim();
	}

	private JSONObject responseBean(JSONObject reply) {
		return withAuthor(pick(reply, "id", "content", "responseTime"), reply.getString("famosId"));
	}

	private String responses(Request r) {
		JSONObject meeting = meeting(r.get("dr.datingId"));
		if (meeting == null) {
			return status(1, "There is no such meet-up");
		}
		JSONArray replies = meeting.getJSONArray("replies");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < replies.length(); i++) {
			found.add(0, responseBean(replies.getJSONObject(i)));
		}
		return page(r, found, true);
	}

	private String respond(Request r) {
		JSONObject meeting = meeting(r.get("dr.datingId"));
		if (meeting == null || store.user(r.get("famosId")) == null) {
			return status(1, "There is no such meet-up or user");
		}
		if (r.get("dr.content").trim().isEmpty()) {
			return status(1, "Write something first");
		}
		JSONObject reply = new JSONObject().put("id", store.newId()).put("famosId", r.get("famosId"))
				.put("content", r.get("dr.content")).put("responseTime", now());
		meeting.getJSONArray("replies").put(reply);
		systemMessage(meeting.getString("famosId"), 6, store.user(r.get("famosId")), r.get("dr.content"), new JSONObject()
				.put("oId", meeting.getString("id")).put("oContent", meeting.optString("content"))
				.put("oPublishTime", meeting.optString("publishTime")).put("oDatingTime", meeting.optString("datingTime"))
				.put("oDatingAddress", meeting.optString("datingAddress")).put("oAddress", meeting.optString("publishAddress"))
				.put("oComments", String.valueOf(meeting.getJSONArray("replies").length())).put("oTurns", "0"));
		return result("Your reply is posted", responseBean(reply));
	}

	/** Only the one who wrote a response deletes it. */
	private String deleteResponse(Request r) {
		JSONObject meeting = meeting(r.get("dr.datingId"));
		JSONArray replies = meeting == null ? new JSONArray() : meeting.getJSONArray("replies");
		for (int i = 0; i < replies.length(); i++) {
			JSONObject reply = replies.getJSONObject(i);
			if (reply.getString("id").equals(r.get("dr.id"))) {
				if (!reply.getString("famosId").equals(r.get("famosId"))) {
					return status(1, "Only its writer deletes a reply");
				}
				replies.remove(i);
				return status(0, "The reply is deleted");
			}
		}
		return status(1, "There is no such reply");
	}

	// ---- events

	private String activity(Request r) {
		JSONObject activity = store.activity(r.get("activityId"));
		if (activity == null) {
			return status(1, "There is no such event");
		}
		return result("ok", activityBean(activity, r.get("famosId"), point(r.get("latitude"), r.get("longitude"))));
	}

	/** The bars an event runs in, the nearest first. */
	private String activityBars(Request r) {
		JSONObject activity = store.activity(r.get("barActivityId"));
		if (activity == null) {
			return status(1, "There is no such event");
		}
		final double[] at = point(r.get("latitude"), r.get("longitude"));
		List<JSONObject> beans = new ArrayList<JSONObject>();
		for (JSONObject bar : bars(activity)) {
			JSONObject bean = barBean(bar, r.get("famosId"), at);
			double metres = metres(bar, at);
			bean.put("metres", metres < 0 ? Double.MAX_VALUE : metres);
			beans.add(bean);
		}
		beans.sort((a, b) -> Double.compare(a.getDouble("metres"), b.getDouble("metres")));
		JSONArray list = new JSONArray();
		for (JSONObject bean : beans) {
			bean.remove("metres");
			list.put(bean);
		}
		return list("ok", list);
	}

	private JSONObject commentBean(JSONObject comment) {
		return withAuthor(pick(comment, "replyId", "replyTime", "content"), comment.getString("famosId"));
	}

	private String comments(Request r) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (comment.getString("activityId").equals(r.get("activityId"))) {
				found.add(0, commentBean(comment));
			}
		}
		return page(r, found, false);
	}

	private String comment(Request r) {
		if (store.user(r.get("famosId")) == null || r.get("activityId").isEmpty()) {
			return status(1, "There is no such user or event");
		}
		if (r.get("content").trim().isEmpty()) {
			return status(1, "Write something first");
		}
		JSONObject comment = new JSONObject().put("replyId", store.newId()).put("activityId", r.get("activityId"))
				.put("famosId", r.get("famosId")).put("content", r.get("content")).put("replyTime", now());
		comments.add(comment);
		return result("Your comment is posted", commentBean(comment));
	}

	/** Its writer or the event's publisher deletes a comment. */
	private String deleteComment(Request r) {
		for (JSONObject comment : comments) {
			if (comment.getString("replyId").equals(r.get("replyId"))) {
				JSONObject activity = store.activity(comment.getString("activityId"));
				String me = r.get("famosId");
				if (!me.equals(comment.getString("famosId")) && (activity == null || !me.equals(activity.optString("famosId")))) {
					return status(1, "Only its writer deletes a comment");
				}
				comments.remove(comment);
				return status(0, "The comment is deleted");
			}
		}
		return status(1, "There is no such comment");
	}

	private String complain(Request r) {
		if (store.user(r.get("famosId")) == null || r.get("activityId").isEmpty()) {
			return status(1, "There is no such user or event");
		}
		if (r.get("content").trim().isEmpty()) {
			return status(1, "Write something first");
		}
		JSONObject complaint = new JSONObject().put("id", store.newId()).put("activityId", r.get("activityId"))
				.put("famosId", r.get("famosId")).put("content", r.get("content")).put("addTime", now());
		complaints.add(complaint);
		return result("Thank you, your complaint is sent", pick(complaint, "content"));
	}

	// ---- paging

	/**
	 * One page of rows, the newest first. With bounded (the meet-up lists), a page after the first
	 * skips the rows the app holds (numberHas) among those not newer than flagId, so rows added
	 * meanwhile shift nothing; otherwise pageIndex and pageSize (0: all) pick the page.
	 */
	private static String page(Request r, List<JSONObject> rows, boolean bounded) {
		int size = number(r.get("pageBean.pageSize"), 0), index = Math.max(1, number(r.get("pageBean.pageIndex"), 1));
		int from = (index - 1) * size;
		long flag = number(r.get("pageBean.flagId"), 0);
		if (bounded && !"1".equals(r.get("pageBean.latest")) && index > 1) {
			List<JSONObject> older = new ArrayList<JSONObject>();
			for (JSONObject row : rows) {
				if (flag <= 0 || number(row.getString("id"), 0) <= flag) {
					older.add(row);
				}
			}
			rows = older;
			from = number(r.get("pageBean.numberHas"), from);
		}
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, from); i < rows.size() && (size <= 0 || i < from + size); i++) {
			list.put(rows.get(i));
		}
		return list("ok", list);
	}
}

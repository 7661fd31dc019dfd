package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bubble calls: the public feed, posting (with a picture), forwarding and commenting a bubble,
 * one bubble by id, the comments of a bubble and deleting one, following the recommended users,
 * the people a user follows (to mention one), the topics: the bubbles of one, following one, the
 * followed ones and all of them. Bubbles are Store.blogs (BubbleBean keys, oldest first; a writer's
 * bubbles are also under related("speak", famosId)); comments and topics are this area's own. A
 * topic is the first "#...#" of a bubble's text, made when first used. Posting earns points
 * (added to the user's integral and sent as the reply's score).
 */
final class BubbleEndpoints extends Endpoints {

	private static final String[] BUBBLE = {"id", "famosId", "nick", "userName", "headPic", "content", "title",
			"topic", "blogTopicId", "imgUrl", "smallImgUrl", "publishTime", "publishAddress", "turns", "comments",
			"isForward", "originalId", "forwardNick", "forwardContent", "forwardTopic", "forwardBlogTopicId",
			"forwardImgUrl", "forwardSmallImgUrl", "forwardPublishTime", "forwardAddress", "forwardComments",
			"forwardTurns"};
	private static final String[] REPLY = {"id", "blogId", "famosId", "nick", "userName", "headPic", "content",
			"addTime"};
	/** The fields a forward quotes from its original: forward key, original's key. */
	private static final String[][] QUOTED = {{"forwardNick", "nick"}, {"forwardContent", "content"},
			{"forwardTopic", "topic"}, {"forwardBlogTopicId", "blogTopicId"}, {"forwardImgUrl", "imgUrl"},
			{"forwardSmallImgUrl", "smallImgUrl"}, {"forwardPublishTime", "publishTime"},
			{"forwardAddress", "publishAddress"}};
	private static final int POST_POINTS = 5;
	private static final int FORWARD_POINTS = 2;
	private static final int COMMENT_POINTS = 1;
	/** Longest side of a picture's small copy. */
	private static final int SMALL = 120;

	/** Comments of all bubbles (REPLY keys), oldest first. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Topics: id (= blogTopicId) and topic (its "#...#" text), oldest first. */
	private final List<JSONObject> topics = new ArrayList<JSONObject>();

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("blog_list.action", r -> bubbles(r, null));
		routes.put("blog_listByTopicId.action", r -> bubbles(r, r.get("blogTopicId")));
		routes.put("publishBlog.action", this::publish);
		routes.put("blog_getBlogById.action", this::bubble);
		routes.put("blog_forwardBlog.action", this::forward);
		routes.put("blog_addComment.action", this::addComment);
		routes.put("blog_cmtList.action", this::comments);
		routes.put("blog_delComment.action", this::deleteComment);
		routes.put("attention_doAttentionList.action", this::followAll);
		routes.put("attention_attentionList.action", this::following);
		routes.put("topic_isAttented.action", this::topicFollowed);
		routes.put("topic_insertBlogTopicUser.action", r -> followTopic(r, true));
		routes.put("topic_cannelUserTopic.action", r -> followTopic(r, false));
		routes.put("topic_getTopicByUser.action", r -> topicList(r, true));
		routes.put("topic_getBlogTopicList.action", r -> topicList(r, false));
	}

	private static long id(JSONObject row) {
		return Long.parseLong(row.getString("id"));
	}

	/**
	 * A page of rows (newest first): latest "1" gives the first page; otherwise the rows up to
	 * flag (the newest one the app holds; "0" or "" for no bound), after the held ones it already
	 * has, else after pageIndex - 1 pages.
	 */
	private static List<JSONObject> page(List<JSONObject> newestFirst, Request r, String flag) {
		int size = Math.max(1, number(r.get("pageBean.pageSize"), 10));
		List<JSONObject> rows = newestFirst;
		int start = 0;
		if (!"1".equals(r.get("pageBean.latest"))) {
			long bound = number(flag, 0);
			if (bound > 0) {
				rows = new ArrayList<JSONObject>();
				for (JSONObject row : newestFirst) {
					if (id(row) <= bound) {
						rows.add(row);
					}
				}
			}
			start = r.has("pageBean.numberHas") ? number(r.get("pageBean.numberHas"), 0)
					: (Math.max(1, number(r.get("pageBean.pageIndex"), 1)) - 1) * size;
		}
		start = Math.min(start, rows.size());
		return rows.subList(start, Math.min(start + size, rows.size()));
	}

	private static <T> List<T> newestFirst(List<T> rows) {
		List<T> list = new ArrayList<T>(rows);
		Collections.reverse(list);
		return list;
	}

	/** The keys of row that it holds (a bubble that quotes nothing has no forward keys). */
	private static JSONObject bean(JSONObject row, String[] keys) {
		JSONObject bean = new JSONObject();
		for (String key : keys) {
			if (row.has(key)) {
				bean.put(key, String.valueOf(row.get(key)));
			}
		}
		return bean;
	}

	private static JSONArray beans(List<JSONObject> rows, String[] keys) {
		JSONArray list = new JSONArray();
		for (JSONObject row : rows) {
			list.put(bean(row, keys));
		}
		return list;
	}

	private JSONObject blog(String id) {
		for (JSONObject row : store.blogs) {
			if (row.getString("id").equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static void add(JSONObject row, String key, int by) {
		row.put(key, String.valueOf(Math.max(0, number(row.optString(key), 0) + by)));
	}

	/** Adds the points to the user's integral; the reply carries them as its score. */
	private String earned(JSONObject user, int points, String msg, JSONObject bean) {
		add(user, "integral", points);
		return new JSONObject(result(msg, bean)).put("score", points).toString();
	}

	/** The feed, or the bubbles of one topic. */
	private String bubbles(Request r, String topicId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : newestFirst(store.blogs)) {
			if (topicId == null || topicId.equals(row.optString("blogTopicId"))) {
				rows.add(row);
			}
		}
		return list("ok", beans(page(rows, r, r.get("pageBean.flagId")), BUBBLE));
	}

	/** The topic named by id, or by the first "#...#" of text (made when new); null when none. */
	private JSONObject topic(String id, String text) {
		for (JSONObject topic : topics) {
			if (topic.getString("id").equals(id)) {
				return topic;
			}
		}
		int open = text.indexOf('#');
		int close = open < 0 ? -1 : text.indexOf('#', open + 1);
		if (close <= open + 1) {
			return null;
		}
		String name = text.substring(open, close + 1);
		for (JSONObject topic : topics) {
			if (topic.getString("topic").equals(name)) {
				return topic;
			}
		}
		JSONObject topic = new JSONObject().put("id", store.newId()).put("topic", name);
		topics.add(topic);
		return topic;
	}

	/** A new bubble of the user, holding the request's text, topic and place. */
	private JSONObject newBubble(JSONObject user, Request r) {
		JSONObject row = pick(user, "famosId", "nick", "userName", "headPic");
		row.put("id", store.newId());
		row.put("content", r.get("content"));
		JSONObject topic = topic(r.get("blogTopicId"), r.get("topic") + r.get("content"));
		row.put("blogTopicId", topic == null ? "" : topic.getString("id"));
		row.put("topic", topic == null ? "" : topic.getString("topic"));
		row.put("title", row.getString("topic"));
		row.put("publishTime", now());
		row.put("publishAddress", r.get("publishAddress"));
		row.put("longitude", r.get("longitude"));
		row.put("latitude", r.get("latitude"));
		row.put("turns", "0");
		row.put("comments", "0");
		store.blogs.add(row);
		store.related("speak", user.getString("famosId")).add(row.getString("id"));
		return row;
	}

	private String publish(Request r) throws IOException {
		JSONObject user = store.user(r.get("famosId"));
		Request.Upload upload = r.files.get("upload");
		if (user == null) {
			return status(1, "There is no such user");
		}
		if (r.get("content").trim().isEmpty() && upload == null) {
			return status(1, "A bubble needs a text or a picture");
		}
		JSONObject row = newBubble(user, r);
		row.put("isForward", "0");
		row.put("qqFlag", r.get("qqFlag"));
		row.put("sinaFlag", r.get("sinaFlag"));
		if (upload != null) {
			String name = store.putFile(upload.fileName, upload.bytes);
			row.put("imgUrl", FileEndpoints.url(name));
			row.put("smallImgUrl", FileEndpoints.url(small(name, upload.bytes)));
		}
		return earned(user, POST_POINTS, "Your bubble is posted", bean(row, BUBBLE));
	}

	/** The name of a small copy of a picture (the picture itself when it can't be read). */
	private String small(String name, byte[] bytes) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image == null) {
			return name;
		}
		double scale = Math.min(1.0, (double) SMALL / Math.max(image.getWidth(), image.getHeight()));
		int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(copy, "jpg", out);
		return store.putFile("small.jpg", out.toByteArray());
	}

	private String bubble(Request r) {
		JSONObject row = blog(r.get("blogId"));
		return row == null ? status(1, "This bubble is gone") : result("ok", bean(row, BUBBLE));
	}

	/** A forward quotes the first original (a forward of a forward quotes what that one quoted). */
	private String forward(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		JSONObject source = blog(r.get("blogId"));
		if (user == null || source == null) {
			return status(1, user == null ? "There is no such user" : "This bubble is gone");
		}
		JSONObject original = "1".equals(source.optString("isForward")) ? blog(source.optString("originalId")) : source;
		add(source, "turns", 1);
		if (original != null && original != source) {
			add(original, "turns", 1);
		}
		JSONObject row = newBubble(user, r);
		row.put("isForward", "1");
		if (original == null) {
			// The original is gone: the source's own quote stays.
			row.put("originalId", source.optString("originalId"));
			for (String[] field : QUOTED) {
				row.put(field[0], source.optString(field[0]));
			}
		} else {
			row.put("originalId", original.getString("id"));
			for (String[] field : QUOTED) {
				row.put(field[0], original.optString(field[1]));
			}
			row.put("forwardTurns", original.optString("turns"));
			row.put("forwardComments", original.optString("comments"));
		}
		systemMessage(source.optString("famosId"), 2, user, r.get("content"), quoted(source));
		return earned(user, FORWARD_POINTS, "Forwarded", bean(row, BUBBLE));
	}

	/** A bubble as a system message quotes it. */
	private static JSONObject quoted(JSONObject blog) {
		String picture = blog.optString("imgUrl");
		return new JSONObject().put("oId", blog.getString("id")).put("originalId", blog.optString("originalId", blog.getString("id")))
				.put("oContent", blog.optString("content")).put("oImgUrl", picture).put("oSmallImgUrl", blog.optString("smallImgUrl"))
				.put("oUrlType", picture.isEmpty() ? 0 : 2).put("oComments", blog.optString("comments"))
				.put("oTurns", blog.optString("turns")).put("oAddress", blog.optString("publishAddress"))
				.put("oPublishTime", blog.optString("publishTime"));
	}

	private String addComment(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		JSONObject blog = blog(r.get("blogId"));
		if (user == null || blog == null) {
			return status(1, user == null ? "There is no such user" : "This bubble is gone");
		}
		if (r.get("content").trim().isEmpty()) {
			return status(1, "A comment needs a text");
		}
		JSONObject comment = pick(user, "famosId", "nick", "userName", "headPic");
		comment.put("id", store.newId());
		comment.put("blogId", blog.getString("id"));
		comment.put("content", r.get("content"));
		comment.put("addTime", now());
		comments.add(comment);
		add(blog, "comments", 1);
		systemMessage(blog.optString("famosId"), 3, user, r.get("content"), quoted(blog));
		return earned(user, COMMENT_POINTS, "Your comment is posted", bean(comment, REPLY));
	}

	/** The comments of one bubble, newest first, paged like the bubbles (from maxId). */
	private String comments(Request r) {
		if (blog(r.get("blogId")) == null) {
			return status(1, "This bubble is gone");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : newestFirst(comments)) {
			if (comment.getString("blogId").equals(r.get("blogId"))) {
				rows.add(comment);
			}
		}
		return list("ok", beans(page(rows, r, r.get("pageBean.maxId")), REPLY));
	}

	/** The writer of a comment, or of its bubble, deletes it. */
	private String deleteComment(Request r) {
		String me = r.get("famosId");
		JSONObject blog = blog(r.get("blogId"));
		for (Iterator<JSONObject> it = comments.iterator(); it.hasNext();) {
			JSONObject comment = it.next();
			if (comment.getString("id").equals(r.get("commentId")) && comment.getString("blogId").equals(r.get("blogId"))) {
				if (!me.equals(comment.getString("famosId")) && (blog == null || !me.equals(blog.optString("famosId")))) {
					return status(1, "This comment is not yours");
				}
				it.remove();
				if (blog != null) {
					add(blog, "comments", -1);
				}
				return status(0, "Deleted");
			}
		}
		return status(1, "This comment is gone already");
	}

	/** Follows each user of attentionIdList ("12,34,"). */
	private String followAll(Request r) {
		String me = r.get("famosId");
		if (store.user(me) == null) {
			return status(1, "There is no such user");
		}
		int followed = 0;
		for (String id : r.get("attentionIdList").split(",")) {
			if (store.user(id.trim()) != null && !id.trim().equals(me)) {
				store.related("attention", me).add(id.trim());
				followed++;
			}
		}
		return followed == 0 ? status(1, "Nobody to follow") : status(0, "Followed " + followed);
	}

	/**
	 * The users targetId follows (latest first) whose nick or user name holds nameOrNick, a page
	 * of pageIndex (or the page after the row maxId when that is held).
	 */
	private String following(Request r) {
		if (store.user(r.get("targetId")) == null) {
			return status(1, "There is no such user");
		}
		String filter = r.get("nameOrNick").trim().toLowerCase();
		List<String> ids = new ArrayList<String>();
		for (String id : newestFirst(new ArrayList<String>(store.related("attention", r.get("targetId"))))) {
			JSONObject user = store.user(id);
			if (user != null && (user.optString("nick").toLowerCase().contains(filter)
					|| user.optString("userName").toLowerCase().contains(filter))) {
				ids.add(id);
			}
		}
		int size = Math.max(1, number(r.get("pageBean.pageSize"), 10));
		int start = (Math.max(1, number(r.get("pageBean.pageIndex"), 1)) - 1) * size;
		int anchor = ids.indexOf(r.get("pageBean.maxId"));
		if (anchor >= 0) {
			start = anchor + size;
		}
		JSONArray list = new JSONArray();
		for (String id : ids.subList(Math.min(start, ids.size()), Math.min(start + size, ids.size()))) {
			JSONObject bean = pick(store.user(id), "famosId", "nick", "userName", "headPic", "currCity");
			bean.put("fans", String.valueOf(store.relatedTo("attention", id)));
			list.put(bean);
		}
		return list("ok", list);
	}

	private JSONObject topicBean(JSONObject topic, String viewer) {
		String id = topic.getString("id");
		int count = 0;
		for (JSONObject row : store.blogs) {
			if (id.equals(row.optString("blogTopicId"))) {
				count++;
			}
		}
		return new JSONObject().put("id", id).put("blogTopicId", id).put("topic", topic.getString("topic"))
				.put("blogCount", String.valueOf(count))
				.put("isAttented", String.valueOf(store.related("topic", viewer).contains(id)));
	}

	private JSONObject topicById(String id) {
		for (JSONObject topic : topics) {
			if (topic.getString("id").equals(id)) {
				return topic;
			}
		}
		return null;
	}

	private String topicFollowed(Request r) {
		JSONObject topic = topicById(r.get("blogTopicId"));
		return topic == null ? status(1, "There is no such topic") : result("ok", topicBean(topic, r.get("famosId")));
	}

	private String followTopic(Request r, boolean follow) {
		String me = r.get("famosId");
		if (store.user(me) == null || topicById(r.get("blogTopicId")) == null) {
			return status(1, "There is no such user or topic");
		}
		Set<String> followed = store.related("topic", me);
		if (follow ? !followed.add(r.get("blogTopicId")) : !followed.remove(r.get("blogTopicId"))) {
			return status(1, follow ? "You follow this topic already" : "You don't follow this topic");
		}
		return status(0, follow ? "Followed" : "Unfollowed");
	}

	/** The topics the user follows (latest first), or all topics (newest first), a page of pageIndex. */
	private String topicList(Request r, boolean followedOnly) {
		String me = r.get("famosId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (followedOnly) {
			for (String id : newestFirst(new ArrayList<String>(store.related("topic", me)))) {
				if (topicById(id) != null) {
					rows.add(topicById(id));
				}
			}
		} else {
			rows = newestFirst(topics);
		}
		int size = Math.max(1, number(r.get("pageBean.pageSize"), 10));
		int start = Math.min((Math.max(1, number(r.get("pageBean.pageIndex"), 1)) - 1) * size, rows.size());
		JSONArray list = new JSONArray();
		for (JSONObject topic : rows.subList(start, Math.min(start + size, rows.size()))) {
			list.put(topicBean(topic, me));
		}
		return list("ok", list);
	}
}

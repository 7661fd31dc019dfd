package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of my page, photos, speaks and settings: a user's photos (upload, list, delete) and
 * their comments, the gift shop and the gifts a user was given, and a user's own bubbles,
 * leave-words and meet-ups (list, delete). The data is Store's block of this area. GiftUpload.aspx
 * is the stand-in's own: it puts a gift into the shop (giftName, price, remark, picture as file
 * part "upload"), which the app only reads.
 *
 * Lists are newest first; pageBean.pageIndex and pageBean.pageSize pick the page. pageBean.maxId
 * is read as each caller sends it: the photo and gift lists send the first id of the page before
 * (their page starts pageSize rows after it); the own speaks lists send the newest id the screen
 * holds (their pages count from it, so rows added meanwhile don't shift them); the comments send
 * the last id of the page before (their page starts right after it). "0" or an unknown id counts
 * from the top.
 */
final class SettingHZEndpoints extends Endpoints {

	/** Longest side of a photo's thumbnail. */
	private static final int SMALL = 120;

	private static final String[] PHOTO = {"id", "photoUrl", "smallPhotoUrl", "middPhotoUrl", "addTime"};
	private static final String[] COMMENT = {"id", "famosId", "headPic", "addTime", "userName", "nick", "content"};
	private static final String[] GIFT = {"giftId", "giftName", "imgUrl", "smallImgUrl", "remark", "price"};
	private static final String[] BUBBLE = {"id", "famosId", "content", "title", "topic", "blogTopicId", "publishTime",
			"publishAddress", "imgUrl", "smallImgUrl", "isForward", "originalId", "turns", "comments", "forwardNick",
			"forwardContent", "forwardImgUrl", "forwardSmallImgUrl", "forwardAddress", "forwardPublishTime",
			"forwardTopic", "forwardBlogTopicId", "forwardTurns", "forwardComments"};
	private static final String[] LEAVE_WORD = {"id", "famosId", "address", "content", "contentflag", "contenttype",
			"createtime", "url", "status", "playTime"};
	private static final String[] MEETING = {"id", "famosId", "content", "publishTime", "publishAddress",
			"datingAddress", "datingTime"};

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("photoUpload.action", this::uploadPhoto);
		routes.put("photo_photoList.action", this::photos);
		routes.put("photo_photoDel.action", this::deletePhoto);
		routes.put("photo_cmtList.action", this::comments);
		routes.put("photo_addComment.action", this::addComment);
		routes.put("GiftUpload.aspx", this::addShopGift);
		routes.put("gift_allGiftList.action", this::shop);
		routes.put("gift_allUserGiftList.action", this::userGifts);
		routes.put("blog_myList.action", r -> ownSpeaks(r, store.blogs, r.get("targetId"), BUBBLE));
		routes.put("bar_getMyBarMessagesList.action",
				r -> ownSpeaks(r, store.barMessages, r.get("famosId"), LEAVE_WORD));
		routes.put("dating_selectMyDatingResponseList.action",
				r -> ownSpeaks(r, store.meetings(), r.get("famosId"), MEETING));
		routes.put("blog_delete.action", r -> deleteSpeak(r, store.blogs, "blogId"));
		routes.put("bar_barMsgdel.action", r -> deleteSpeak(r, store.barMessages, "messageId"));
		routes.put("dating_datingDel.action", this::deleteMeeting);
	}

	/** The index of the row whose key holds id, or -1. */
	private static int indexOf(List<JSONObject> rows, String key, String id) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).optString(key).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The page of rows (newest first) the request asks for. When pageBean.maxId names row k, after
	 * says where the page starts: 0 counts the pages from k, 1 starts right after k, -1 starts a page
	 * after k (k is the first row of the page before).
	 */
	private static List<JSONObject> page(List<JSONObject> rows, String key, Request r, int after) {
		int size = Math.max(1, number(r.get("pageBean.pageSize"), 10));
		int start = (Math.max(1, number(r.get("pageBean.pageIndex"), 1)) - 1) * size;
		String maxId = r.get("pageBean.maxId");
		int k = "0".equals(maxId) ? -1 : indexOf(rows, key, maxId);
		if (k >= 0) {
			start = after == 0 ? k + start : after == 1 ? k + 1 : k + size;
		}
		start = Math.min(start, rows.size());
		return rows.subList(start, Math.min(start + size, rows.size()));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			list.add(0, row);
		}
		return list;
	}

	private static JSONArray beans(List<JSONObject> rows, String... keys) {
		JSONArray list = new JSONArray();
		for (JSONObject row : rows) {
			list.put(pick(row, keys));
		}
		return list;
	}

	// ---- photos ----

	/** A square thumbnail's bytes, or the picture's own when it can't be read as an image. */
	private static byte[] thumbnail(byte[] picture) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
		if (image == null) {
			return picture;
		}
		double scale = Math.min(1.0, (double) SMALL / Math.max(image.getWidth(), image.getHeight()));
		int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
		BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = small.createGraphics();
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(small, "jpg", out);
		return out.toByteArray();
	}

	/** The photo (file part "upload") and its crop ("uploadMidd", optional) join the user's album. */
	private String uploadPhoto(Request r) throws IOException {
		JSONObject user = store.user(r.get("famosId"));
		Request.Upload photo = r.files.get("upload");
		if (user == null || photo == null) {
			return status(1, "There is no user or no photo");
		}
		Request.Upload crop = r.files.get("uploadMidd");
		byte[] middle = crop != null ? crop.bytes : photo.bytes;
		JSONObject bean = new JSONObject();
		bean.put("id", store.newId());
		bean.put("famosId", user.getString("famosId"));
		bean.put("photoUrl", FileEndpoints.url(store.putFile(photo.fileName, photo.bytes)));
		bean.put("middPhotoUrl", FileEndpoints.url(store.putFile(crop != null ? crop.fileName : photo.fileName, middle)));
		bean.put("smallPhotoUrl", FileEndpoints.url(store.putFile("small.jpg", thumbnail(middle))));
		bean.put("addTime", now());
		store.photos.add(bean);
		return result("Your photo is uploaded", pick(bean, PHOTO));
	}

	private List<JSONObject> album(String owner) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject photo : store.photos) {
			if (photo.getString("famosId").equals(owner)) {
				rows.add(0, photo);
			}
		}
		return rows;
	}

	/** targetId's photos. */
	private String photos(Request r) {
		if (store.user(r.get("targetId")) == null) {
			return status(1, "There is no such user");
		}
		return list("ok", beans(page(album(r.get("targetId")), "id", r, -1), PHOTO));
	}

	/** Only the owner deletes a photo; its comments go with it. */
	private String deletePhoto(Request r) {
		int i = indexOf(store.photos, "id", r.get("photoId"));
		if (i < 0 || !store.photos.get(i).getString("famosId").equals(r.get("famosId"))) {
			return status(1, "This photo is not yours");
		}
		store.photos.remove(i);
		store.photoComments.removeIf(c -> c.getString("photoId").equals(r.get("photoId")));
		return status(0, "The photo is deleted");
	}

	/** The comments on photoId. */
	private String comments(Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : store.photoComments) {
			if (comment.getString("photoId").equals(r.get("photoId"))) {
				rows.add(0, comment);
			}
		}
		return list("ok", beans(page(rows, "id", r, 1), COMMENT));
	}

	/** The comment is kept with the writer's name and head picture; mentionMe is whom it answers. */
	private String addComment(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null || indexOf(store.photos, "id", r.get("photoId")) < 0) {
			return status(1, "There is no such user or photo");
		}
		if (r.get("content").trim().isEmpty()) {
			return status(1, "The comment is empty");
		}
		JSONObject comment = pick(user, "famosId", "headPic", "userName", "nick");
		comment.put("id", store.newId());
		comment.put("photoId", r.get("photoId"));
		comment.put("content", r.get("content"));
		comment.put("mentionMe", r.get("mentionMe"));
		comment.put("addTime", now());
		store.photoComments.add(comment);
		JSONObject photo = store.photos.get(indexOf(store.photos, "id", r.get("photoId")));
		int comments = 0;
		for (JSONObject c : store.photoComments) {
			comments += c.getString("photoId").equals(photo.getString("id")) ? 1 : 0;
		}
		// A photo is never forwarded and holds no place.
		systemMessage(photo.getString("famosId"), 4, user, r.get("content"), new JSONObject().put("oId", photo.getString("id"))
				.put("oImgUrl", photo.getString("photoUrl")).put("oMidImgUrl", photo.getString("middPhotoUrl"))
				.put("oSmallImgUrl", photo.getString("smallPhotoUrl")).put("oPublishTime", photo.getString("addTime")).put("oUrlType", 2)
				.put("oComments", String.valueOf(comments)).put("oTurns", "0").put("oAddress", ""));
		return result("Your comment is posted", pick(comment, "id", "content"));
	}

	// ---- gifts ----

	/** The stand-in's own: a gift joins the shop. */
	private String addShopGift(Request r) {
		if (r.get("giftName").trim().isEmpty() || number(r.get("price"), -1) < 0) {
			return status(1, "A gift needs a name and a price");
		}
		JSONObject gift = new JSONObject();
		gift.put("giftId", store.newId());
		gift.put("giftName", r.get("giftName"));
		gift.put("price", String.valueOf(number(r.get("price"), 0)));
		gift.put("remark", r.get("remark"));
		Request.Upload picture = r.files.get("upload");
		String url = picture == null ? "" : FileEndpoints.url(store.putFile(picture.fileName, picture.bytes));
		gift.put("imgUrl", url);
		gift.put("smallImgUrl", url);
		store.giftShop.add(gift);
		return result("The gift is in the shop", pick(gift, GIFT));
	}

	private String shop(Request r) {
		return list("ok", beans(page(newestFirst(store.giftShop), "giftId", r, -1), GIFT));
	}

	/** The gifts targetId was given, one row a gift with its count, the latest given first. */
	private String userGifts(Request r) {
		if (store.user(r.get("targetId")) == null) {
			return status(1, "There is no such user");
		}
		Map<String, JSONObject> kinds = new LinkedHashMap<String, JSONObject>();
		for (JSONObject given : newestFirst(store.givenGifts())) {
			if (!given.optString("to").equals(r.get("targetId"))) {
				continue;
			}
			JSONObject kind = kinds.get(given.getString("giftId"));
			if (kind == null) {
				// The shop describes the gift; a gift it doesn't hold keeps what was given with it.
				int shop = indexOf(store.giftShop, "giftId", given.getString("giftId"));
				kind = pick(shop < 0 ? given : store.giftShop.get(shop), GIFT);
				kind.put("amount", "0");
				kind.put("noReadAmount", "0");
				kinds.put(given.getString("giftId"), kind);
			}
			kind.put("amount", String.valueOf(Integer.parseInt(kind.getString("amount")) + 1));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(kinds.values());
		JSONArray list = new JSONArray();
		for (JSONObject kind : page(rows, "giftId", r, -1)) {
			list.put(kind);
		}
		return list("ok", list);
	}

	// ---- own bubbles, leave-words and meet-ups ----

	/**
	 * The rows owner wrote, newest first, with the keys of their bean that they hold, the writer's
	 * names and head, and for a leave-word its bar's name and its replies, for a meet-up its
	 * responses.
	 */
	private String ownSpeaks(Request r, List<JSONObject> rows, String owner, String[] keys) {
		JSONObject user = store.user(owner);
		if (user == null) {
			return status(1, "There is no such user");
		}
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (row.optString("famosId").equals(owner)) {
				own.add(0, row);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : page(own, "id", r, 0)) {
			JSONObject bean = new JSONObject();
			for (String key : keys) {
				if (row.has(key)) {
					bean.put(key, String.valueOf(row.get(key)));
				}
			}
			bean.put("userName", user.optString("userName"));
			bean.put("nick", user.optString("nick"));
			bean.put("headPic", user.optString("headPic"));
			if (row.has("barId")) {
				JSONObject bar = store.bar(row.getString("barId"));
				bean.put("name", bar == null ? "" : bar.optString("name"));
				int replies = 0;
				for (JSONObject reply : store.barReplies) {
					if (reply.optString("messageId").equals(row.optString("id"))) {
						replies++;
					}
				}
				bean.put("comments", String.valueOf(replies));
			}
			if (row.has("replies")) {
				bean.put("responses", String.valueOf(row.getJSONArray("replies").length()));
			}
			list.put(bean);
		}
		return list("ok", list);
	}

	/** Only the writer deletes a row; a bubble also leaves the writer's count of speaks. */
	private String deleteSpeak(Request r, List<JSONObject> rows, String idKey) {
		String me = r.get("famosId");
		for (Iterator<JSONObject> it = rows.iterator(); it.hasNext();) {
			JSONObject row = it.next();
			if (row.optString("id").equals(r.get(idKey))) {
				if (!row.optString("famosId").equals(me)) {
					return status(1, "This is not yours");
				}
				it.remove();
				store.related("speak", me).remove(row.optString("id"));
				return status(0, "Deleted");
			}
		}
		return status(1, "It is gone already");
	}

	/** Only the poster deletes a meet-up. */
	private String deleteMeeting(Request r) {
		for (JSONObject meeting : store.meetings()) {
			if (meeting.optString("id").equals(r.get("dating.id"))) {
				if (!meeting.optString("famosId").equals(r.get("famosId"))) {
					return status(1, "This is not yours");
				}
				store.removeMeeting(meeting.getString("id"));
				return status(0, "Deleted");
			}
		}
		return status(1, "It is gone already");
	}
}

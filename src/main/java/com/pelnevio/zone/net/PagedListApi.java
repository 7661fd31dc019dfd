/*
 * Static loaders that each send one paged list request through ApiClient, with the current user's
 * id, a page index, a page size and a maxId cursor, and get back the response list as typed beans.
 * State lives in static fields split into two groups. The status and errorMessage group, with its
 * own cursors, serves focus, blacklist and bar lists, and resetItems resets it. The resultCode and
 * message group, with maxId, giftUserPageIndex and pageSize, serves gifts, gift users, photo
 * comments and fans, and resetPaging resets it. Every loader returns null on failure and on an
 * empty page, so callers read the status code to tell these apart.
 */
package com.pelnevio.zone.net;

import android.location.Location;

import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.GiftPersonBean;
import com.pelnevio.zone.datamodel.PhotoCommentBean;
import com.pelnevio.zone.util.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表接口
 */
public final class PagedListApi implements Serializable {

	/**
	 * Incremented after each non-empty blacklist page and set back to 1 by resetItems.
	 */
	private static int blackPageIndex = 1;
	/**
	 * Cursors for focus, blacklist and bar lists; "0" is what the first page sends.
	 */
	private static String focusMaxId = "0";
	private static String blackMaxId = "0";
	private static String barMaxId = "0";
	public static String errorMessage = "";
	public static int status = -1;// -1为网络失败,0为成功,1为业务失败

	private static int giftUserPageIndex = 1;
	/**
	 * Read only by loadGiftUsers; the other loaders take a pageSize parameter that shadows it. It
	 * starts at 20, but resetPaging sets it to 10.
	 */
	public static int pageSize = 20;
	/**
	 * One cursor shared by gifts, gift users, photo comments and fans, so a successful load of one
	 * replaces the cursor the others send.
	 */
	private static String maxId = "0";
	public static String message = "";
	public static int resultCode = -1;// -1为网络失败,0为成功,1为业务失败

	/**
	 * The list object that every loader stores and returns. Each loader clears it when a non-null
	 * response arrives, so a list returned earlier is emptied by the next such call, even when
	 * that call fails.
	 */
	private static ArrayList items;

    /**
     * 获取全部礼物列表
     * */
	public static ArrayList loadAllGifts(int pageIndex, int pageSize) {
		// Any exception is swallowed: null is returned and resultCode is set to -1.
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			// Page 1 always sends "0" whatever maxId holds, so a fresh listing needs no reset;
			// later pages send the cursor saved by the last successful load.
			client.addParam("pageBean.maxId", pageIndex == 1 ? "0" : String.valueOf(maxId));

			ApiResponse response = client.fetch("https://app.backend.example/api/gift_allGiftList.action", GiftBean.class);
			if (response == null) {
				resultCode = -1;
				return null;
			}

			if (items != null) {
				items.clear();
			}
			if (response.getStatus() == 0) {
				resultCode = 0;
				items = response.getBody().getList();
				// An empty page returns null while resultCode stays 0, which is how callers tell
				// "no more items" from a failure.
				if (items == null || items.size() <= 0) {
					return null;
				} else {
					maxId = ((GiftBean) items.get(0)).getGiftId();
					// This advances the counter that loadGiftUsers sends, not a gift-list counter,
					// so each non-empty gift page also moves gift-user paging forward.
					giftUserPageIndex++;
					return items;
				}
			} else if (response.getStatus() == 1) {
				resultCode = 1;// 表示业务失败
				message = response.getMsg();
				return null;
			} else {
				// Any status other than 0 or 1 is recorded as network failure.
				resultCode = -1;// 表示网络失败
				message = response.getMsg();
				return null;
			}
		} catch (Exception e) {
			resultCode = -1;
		}
		return null;
	}

    /**
     * 获取礼物赠送者列表
     * */
	public static ArrayList loadGiftUsers(String targetId) {
		// The page index and page size come from the static fields, not from parameters. After
		// resetPaging, the first request sends index 1 and size 10. maxId is sent as it stands
		// even on page 1.
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("gift.giftId", targetId);
			client.addParam("pageBean.pageIndex", giftUserPageIndex + "");
			client.addParam("pageBean.pageSize", pageSize + "");
			client.addParam("pageBean.maxId",maxId + "");

			ApiResponse response = client.fetch("https://app.backend.example/api/gift_allGiftUserList.action", GiftPersonBean.class);
			if (response == null) {
				resultCode = -1;
				return null;
			}

			if (items != null) {
				items.clear();
			}
			if (response.getStatus() == 0) {
				resultCode = 0;
				items = response.getBody().getList();
				if (items == null || items.size() <= 0) {
					return null;
				} else {
					maxId = ((GiftPersonBean) items.get(0)).getFamosId();
					giftUserPageIndex++;
					return items;
				}
			} else if (response.getStatus() == 1) {
				resultCode = 1;// 表示业务失败
				message = response.getMsg();
				return null;
			} else {
				resultCode = -1;// 表示网络失败
				message = response.getMsg();
				return null;
			}
		} catch (Exception e) {
			resultCode = -1;
		}
		return null;
	}

    /**
     * 获取关注列表
     * */
	public static ArrayList loadFocusList(String targetId, int pageIndex, int pageSize) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			// Same first-page rule as the others: page 1 sends "0", and later pages send
			// focusMaxId.
			client.addParam("pageBean.maxId", pageIndex == 1 ? "0" : String.valueOf(focusMaxId));
			ApiResponse response = client.fetch("https://app.backend.example/api/attention_attentionList.action", FocusPerson.class);

			if (response == null) {
				status = -1;
				return null;
			} else {
				if (items != null) {
					items.clear();
				}
				if (response.getStatus() == 0) {
					status = 0;
					items = response.getBody().getList();
					if (items == null || items.size() <= 0) {
						return null;
					}
					// The first person's famosId becomes the cursor that loadFocusList sends for
					// pages after the first.
					focusMaxId = ((FocusPerson) items.get(0)).getFamosId();
					return items;
				} else if (response.getStatus() == 1) {
					status = 1;
					errorMessage = response.getMsg();
					return null;
				} else {
					status = -1;
					errorMessage = response.getMsg();
					return null;
				}
			}
		} catch (Exception e) {
			status = -1;
		}
		return null;
	}

    /**
     * 获取黑名单列表
     * */
	public static ArrayList loadBlacklist(String targetId, int pageIndex, int pageSize, String pageMaxId) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);//表示查看谁的黑名单
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			// The cursor is taken from the caller as it is; blackMaxId, saved below, is not read
			// here.
			client.addParam("pageBean.maxId", pageMaxId);
			ApiResponse response = client.fetch("https://app.backend.example/api/userblack_allUserBlackList.action", FocusPerson.class);

			if (response == null) {
				status = -1;
				return null;
			} else {
				if (items != null) {
					items.clear();
				}
				if (response.getStatus() == 0) {
					status = 0;
					items = response.getBody().getList();
					if (items == null || items.size() <= 0) {
						return null;
					}
					blackPageIndex++;
					// Keeps its own cursor, apart from the one used by focus and bar loading.
					blackMaxId = ((FocusPerson) items.get(0)).getFamosId();
					return items;
				} else if (response.getStatus() == 1) {
					status = 1;// 表示业务失败
					errorMessage = response.getMsg();
					return null;
				} else {
					status = -1;// 表示网络失败
					errorMessage = response.getMsg();
					return null;
				}
			}
		} catch (Exception e) {
			status = -1;
		}
		return null;
	}

    /**
     * 获取图片评论列表，传一个photoId 还有个numberHas
     * */
	public static ArrayList loadPhotoComments(String photoId, int pageIndex, int pageSize, int numberHas) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("photoId", photoId);
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			client.addParam("pageBean.maxId", pageIndex == 1 ? "0" : String.valueOf(maxId));
			// numberHas is passed straight through from the caller, and latest is always "0".
			client.addParam("pageBean.numberHas", String.valueOf(numberHas));
			client.addParam("pageBean.latest", "0");

			ApiResponse response = client.fetch("https://app.backend.example/api/photo_cmtList.action", PhotoCommentBean.class);
			if (response == null) {
				resultCode = -1;
				return null;
			}

			if (items != null) {
				items.clear();
			}
			if (response.getStatus() == 0) {
				resultCode = 0;
				items = response.getBody().getList();
				if (items == null || items.size() <= 0) {
					return null;
				} else {
					// Unlike the other loaders, the cursor comes from the last comment on the
					// page, not the first.
					maxId = ((PhotoCommentBean) items.get(items.size() - 1)).getId();
					return items;
				}
			} else if (response.getStatus() == 1) {
				resultCode = 1;// 表示业务失败
				message = response.getMsg();
				return null;
			} else {
				resultCode = -1;// 表示网络失败
				message = response.getMsg();
				return null;
			}
		} catch (Exception e) {
			resultCode = -1;
		}
		return null;
	}

    /**
     * 获取关注的酒吧列表
     * */
	public static ArrayList loadNearbyBars(String targetId, Location location, int pageSize, int pageIndex){
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			client.addParam("pageBean.maxId", pageIndex == 1 ? "0" : String.valueOf(barMaxId));
			// Without a location, no coordinates are sent and the request carries only paging and
			// target.
			if (location != null) {
				client.addParam("bar.longitude", String.valueOf(location.getLongitude()));
				client.addParam("bar.latitude", String.valueOf(location.getLatitude()));
			}
			ApiResponse response = client.fetch("https://app.backend.example/api/bar_selectAttentionBar.action", BarIndexBean.class);

			if (response == null) {
				status = -1;
				return null;
			} else {
				if (items != null) {
					items.clear();
				}
				if (response.getStatus() == 0) {
					status = 0;
					items = response.getBody().getList();
					if (items == null || items.size() <= 0) {
						return null;
					} else {
						BarIndexBean bar = (BarIndexBean) items.get(0);
						// A null first element returns null even though status is already 0.
						if (bar == null) {
							return null;
						}
						barMaxId = bar.getId();
						return items;
					}
				} else if (response.getStatus() == 1) {
					status = 1;// 表示业务失败
					errorMessage = response.getMsg();
					return null;
				} else {
					status = -1;// 表示网络失败
					errorMessage = response.getMsg();
					return null;
				}
			}
		} catch (Exception e) {
			status = -1;
		}
		return null;
    }

    /**
     * Resets the status group; it clears the shared items list too, which empties whatever list
     * any loader last returned.
     */
    public static void resetItems() {
		if (items != null) {
			items.clear();
		}
		blackPageIndex = 1;
		focusMaxId = "0";
		barMaxId = "0";
		errorMessage = "";
		status = -1;
	}

    /**
     * 加载粉丝列表
     * */
	public static ArrayList loadFans(String targetId, int pageSize, int pageIndex) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);
			client.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(pageSize));
			// Fans send the first fan's id of the page before, which they keep in maxId.
			client.addParam("pageBean.maxId", pageIndex == 1 ? "0" : String.valueOf(maxId));
			ApiResponse response = client.fetch("https://app.backend.example/api/attention_fansList.action", FansBean.class);

			if (response == null) {
				resultCode = -1;
				return null;
			} else {
				if (items != null) {
					items.clear();
				}
				if (response.getStatus() == 0) {
					resultCode = 0;
					items = response.getBody().getList();
					if (items == null || items.size() <= 0) {
						return null;
					}
					maxId = ((FansBean) items.get(0)).getFamosId();
					return items;
				} else if (response.getStatus() == 1) {
					resultCode = 1;// 表示业务失败
					message = response.getMsg();
					return null;
				} else {
					resultCode = -1;// 表示网络失败
					message = response.getMsg();
					return null;
				}
			}
		} catch (Exception e) {
			resultCode = -1;
		}
		return null;
	}

	/**
	 * Resets the resultCode group. pageSize goes to 10 here, not its initial 20.
	 */
	public static void resetPaging() {
		if (items != null) {
			items.clear();
		}
		giftUserPageIndex = 1;
		pageSize = 10;
		maxId = "0";
		message = "";
		resultCode = -1;
	}

}

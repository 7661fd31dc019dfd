/*
 * Two independent pagers over a target's photos and gifts. Each keeps its own page index, size,
 * maxId cursor, status, message and result list in static fields. A load sends the stored state
 * and, on success, saves the first item's id as the next cursor and advances the page index.
 * resetPhotos restores the photo state, and resetGifts restores both.
 */
package com.pelnevio.zone.net;

import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.util.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片和礼物列表
 */
public final class PhotoGiftPaging implements Serializable {

	private static int photoPageIndex = 1;
	private static int photoPageSize = 10;
	private static String photoMaxId = "0";
	public static String photoMessage = "";
	public static int photoStatus = -1;// -1为网络失败,0为成功,1为业务失败

	private static int giftPageIndex = 1;
	private static int giftPageSize = 10;
	private static String giftMaxId = "0";
	public static String giftMessage = "";
	public static int giftStatus = -1;// -1为网络失败,0为成功,1为业务失败

	private static ArrayList photoList;
	private static ArrayList giftList;


	/**
	 * Returns null on every failure, and photoStatus tells network failure from business failure.
	 * An exception is swallowed and sets photoStatus to network failure.
	 */
	public static ArrayList loadPhotos(String targetId) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);
			client.addParam("pageBean.pageIndex", String.valueOf(photoPageIndex));
			client.addParam("pageBean.pageSize", String.valueOf(photoPageSize));
			// The stored cursor is sent on every page, so it stays "0" until the first success or
			// after resetPhotos.
			client.addParam("pageBean.maxId", String.valueOf(photoMaxId));

			ApiResponse response = client.fetch("https://app.backend.example/api/photo_photoList.action", PhotoBean.class);
			if (response == null) {
				photoStatus = -1;
				return null;
			} else {
				if (photoList != null) {
					photoList.clear();
				}
				if (response.getStatus() == 0) {
					photoList =  response.getBody().getList();
					// A null list returns null without changing photoStatus. An empty list makes
					// get(0) throw, which the catch turns into photoStatus -1.
					if (photoList == null) {
						return null;
					}
					photoMaxId = ((PhotoBean) photoList.get(0)).getId();
					photoStatus = 0;//表示成功
					photoPageIndex++;
					return photoList;
				} else if (response.getStatus() == 1) {
					photoStatus = 1;// 表示业务失败
					photoMessage = response.getMsg();
					return null;
				} else {
					photoStatus = -1;// 表示网络失败
					photoMessage = response.getMsg();
					return null;
				}
			}
		} catch (Exception e) {
			photoStatus = -1;
		}
		return null;
	}

	public static void resetPhotos() {
		if (photoList != null) {
			photoList.clear();
		}
		photoPageIndex = 1;
		photoPageSize = 10;
		photoMaxId = "0";
		photoMessage = "";
		photoStatus = -1;
	}

	public static ArrayList loadGifts(String targetId) {
		try {
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("targetId", targetId);
			client.addParam("pageBean.pageIndex", giftPageIndex + "");
			// The size sent is giftPageSize plus 10; for example, the default 10 sends 20.
			client.addParam("pageBean.pageSize", String.valueOf(giftPageSize + 10));
			client.addParam("pageBean.maxId", String.valueOf(giftMaxId));

			ApiResponse response = client.fetch("https://app.backend.example/api/gift_allUserGiftList.action", GiftBean.class);
			if (response == null) {
				giftStatus = -1;
				return null;
			}

			if (giftList != null) {
				giftList.clear();
			}
			if (response.getStatus() == 0) {
				// Set to 0 before the list is checked, so a null list still leaves giftStatus at
				// 0. An empty list throws at get(0) and ends with -1.
				giftStatus = 0;
				giftList = response.getBody().getList();
				if (giftList == null) {
					return null;
				}
				giftMaxId = ((GiftBean) giftList.get(0)).getGiftId();
				giftPageIndex++;
				return giftList;
			} else if (response.getStatus() == 1) {
				giftStatus = 1;// 表示业务失败
				giftMessage = response.getMsg();
				return null;
			} else {
				giftStatus = -1;// 表示网络失败
				giftMessage = response.getMsg();
				return null;
			}

		} catch (Exception e) {
			giftStatus = -1;
		}
		return null;
	}

	public static void resetGifts() {
		// Resets the photo pager as well, so a gift reset always restarts photo paging too.
		resetPhotos();
		if (giftList != null) {
			giftList.clear();
		}
		giftPageIndex = 1;
		giftPageSize = 10;
		giftMaxId = "0";
		giftMessage = "";
		giftStatus = -1;
	}

}

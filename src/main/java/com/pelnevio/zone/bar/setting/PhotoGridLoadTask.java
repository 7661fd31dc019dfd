/*
 * Loads the owner's photos on a worker thread; the results are appended on the UI thread, and
 * message 44 asks the grid to refresh.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.PhotoGiftPaging;

import java.util.ArrayList;

final class PhotoGridLoadTask implements Runnable{
	final PhotoGridActivity activity;

	PhotoGridLoadTask(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void run() {
		ArrayList arraylist = PhotoGiftPaging.loadPhotos(activity.targetId);
		if ((arraylist != null) && (arraylist.size() > 0)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (activity.beanList != null) activity.beanList.addAll(arraylist);
				}
			});
			activity.sendMsg(44);
			return;
		}
		// When no photos come back, photoStatus 1 or 0 is passed as arg1 with the message, and any
		// other status sends the message alone.
		if (PhotoGiftPaging.photoStatus == 1) {
			activity.sendMsg(-44, PhotoGiftPaging.photoMessage, 1);
			return;
		}
		if (PhotoGiftPaging.photoStatus == 0) {
			activity.sendMsg(-44, PhotoGiftPaging.photoMessage, 0);
			return;
		} else {
			activity.sendMsg(-44, PhotoGiftPaging.photoMessage);
			return;
		}
	}
}

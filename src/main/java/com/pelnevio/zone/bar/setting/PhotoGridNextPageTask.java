/*
 * Fetches the next page of the photo grid on a worker thread; the loadingMore flag makes a call
 * skip its work while another fetch is marked as running.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ApiResponse;

import java.util.ArrayList;

final class PhotoGridNextPageTask implements Runnable { 
	final PhotoGridActivity activity;

	PhotoGridNextPageTask(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void run() {
		if (!activity.loadingMore) {
			activity.loadingMore = true;
			// next page follows the pages already loaded
			if (activity.beanList != null) {
				int i = activity.beanList.size();
				((PhotoGridActivity) activity).pageIndex = i / activity.pageLimit;
			}
			// For example, 40 photos with pageLimit 20 gives pageIndex 2, and adding one requests
			// page 3.
			activity.pageIndex = 1 + ((PhotoGridActivity) activity).pageIndex;
			ApiResponse apiresponse = PhotoGridActivity.requestPhotoList(activity);
			if (apiresponse != null && apiresponse.getBody() != null) {
				ArrayList arraylist = apiresponse.getBody().getList();
				if (arraylist != null && activity.beanList != null) {
					// A page shorter than pageLimit is the last one, so the grid is marked
					// finished and the handler hides the more row.
					if (arraylist.size() < activity.pageLimit)
						PhotoGridActivity.markFinished(activity);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (activity.beanList != null) activity.beanList.addAll(arraylist);
						}
					});
					activity.sendMsg(44);
				} else {
					// A null list sends 1231, which resets the more row without adding photos.
					activity.sendMsg(1231);
				}
			} else {
				activity.sendMsg(1231);
			}
			// The flag is cleared after either outcome so the next request can run.
			activity.loadingMore = false;
			return;
		}
	}
}

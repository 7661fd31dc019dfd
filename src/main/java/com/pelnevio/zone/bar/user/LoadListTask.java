/*
 * Background job that fetches the target user's photo list and then its gift list. Each list is
 * prepended to the activity's matching list on the UI thread, and completion is signalled with
 * what 88 and 89. initialized is true while the job runs.
 */
package com.pelnevio.zone.bar.user;

import java.util.ArrayList;

import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PhotoGiftPaging;

final class LoadListTask implements Runnable {
	final OtherMainActivity activity;

	LoadListTask(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.initialized = true;
		{
			{ // 获得图片列表
				ApiResponse api = OtherMainActivity.fetchPhotoList(activity);
				if (api != null && api.getBody() != null) {
					ArrayList temp = api.getBody().getList();
					if (temp != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.beanList.addAll(0, temp);
							}
						});
					}

					// 图片加载结束
					OtherMainActivity.sendMessageWhat(88);
				}
			}

			{
				ArrayList temp = PhotoGiftPaging
						.loadGifts(activity.targetId);
				if (temp != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.gbeanList.addAll(0, temp);
						}
					});
				}
				OtherMainActivity.sendMessageWhat(89);
			}

		}
		activity.initialized = false;
	}
}

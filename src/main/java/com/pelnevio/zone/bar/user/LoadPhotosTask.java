/*
 * Background job that calls loadBitmap for every photo's small URL in beanList and then changeUi.
 * A null or empty list skips both steps.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.datamodel.PhotoBean;

import java.io.IOException;

final class LoadPhotosTask implements Runnable {
	final OtherMainActivity activity;

	LoadPhotosTask(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.beanList == null
				|| activity.beanList
						.size() <= 0) {
			return;
		}
		int limit = activity.beanList
				.size();
		for (int i = 0; i < limit; i++) {
			PhotoBean pb = (PhotoBean) (activity
					.beanList.get(i));
			try {
				// The returned bitmap is discarded and a failed photo is skipped, so only
				// loadBitmap's side effects count.
				activity.loadBitmap(pb.getSmallPhotoUrl());
			} catch (IOException e) {
			}
		}
		activity.changeUi();
	}
}

/*
 * Runnable that loads the small image of each gift in the activity's gbeanList through loadBitmap,
 * then calls changeUi once at the end.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.datamodel.GiftBean;

import java.io.IOException;

final class GiftImageLoadTask implements Runnable {
	
	final OtherMainActivity activity;

	GiftImageLoadTask(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A null or empty list skips both the loading and changeUi.
		if (activity.gbeanList != null && activity.gbeanList.size() > 0) {
			int len = activity.gbeanList.size();
			for (int i = 0; i < len; i++) {
				GiftBean gbean = (GiftBean) activity.gbeanList.get(i);				
				try {
					// An IOException for one gift is swallowed, so the remaining images still
					// load.
					activity.loadBitmap(gbean.getSmallImgUrl());
				} catch (IOException e) {
					
				}
			}
			activity.changeUi();
		}
	}

}

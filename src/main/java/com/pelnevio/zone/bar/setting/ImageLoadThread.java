/*
 * Requests a bitmap on a background thread for each list entry whose error flag is not "1", then
 * refreshes the screen.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.BaseModel;

final class ImageLoadThread extends Thread {
	final OtherSpeakActivity activity;

	private ImageLoadThread(OtherSpeakActivity otherspeakactivity) {
		this.activity = otherspeakactivity;
	}

	ImageLoadThread(OtherSpeakActivity otherspeakactivity, byte b) {
		this(otherspeakactivity);
	}

	@Override
	public final void run() {
		boolean flag = false;
		if (activity.beanList != null) {
			int i = 0;
			do {
				// The null and size check runs on every pass, so a list cleared or shrunk
				// meanwhile ends the loop.
				if (activity.beanList == null || i >= activity.beanList.size())
					break;
				BaseModel basemodel = (BaseModel) activity.beanList.get(i);
				if (!"1".equals(basemodel.getErr())) {
					activity.loadBitmap(basemodel);
					flag = true;
				}
				i++;
			} while (true);
			// refresh only when at least one bitmap was requested
			if (flag)
				activity.changeUi();
		}
	}
}

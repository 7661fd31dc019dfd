/*
 * Runs on its own thread over the activity's beanList, calling loadBitmap for each item whose
 * getErr() is not "1". It then calls changeUi once, and only if at least one item was loaded.
 */
package com.pelnevio.zone.util;

import com.pelnevio.zone.datamodel.BaseModel;

/**
 * load all bitmaps for list
 */
final class BeanBitmapLoaderThread extends Thread {
	final NewBaseActivity activity;

	private BeanBitmapLoaderThread(NewBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards the activity to the private
	 * one.
	 */
	BeanBitmapLoaderThread(NewBaseActivity activity, byte unused) {
		this(activity);
	}

	public final void run() {
		boolean isRefresh = false;// whether the list needs a refresh
		if (activity.beanList != null) {
			// beanList is checked for null on every pass, so if it is cleared to null elsewhere
			// the loop stops early instead of failing.
			for (int i = 0; activity.beanList != null
					&& i < activity.beanList.size(); i++) {
				BaseModel baseModel = (BaseModel) activity.beanList.get(i);
				if (!"1".equals(baseModel.getErr())) {
					activity.loadBitmap(baseModel);
					isRefresh = true;
				}
			}
			if (isRefresh) {
				activity.changeUi();
			}
		}
		return;
	}
}

/*
 * Loads bitmaps on a background thread for each item of MySpeakActivity's current tab list
 * (beanList for tab 0, leaveWordList for tab 1), skipping items whose getErr() is "1". It calls
 * changeUi once if at least one loadBitmap call was made; on other tabs nothing loads.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.BaseModel;

import java.util.ArrayList;

final class SpeakBitmapThread extends Thread{

	final MySpeakActivity activity;
	
	SpeakBitmapThread(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}
	
	public void run() {
		boolean flag = false;
		ArrayList arraylist = null;
		if (activity.currentTab == 0) {
			if (activity.beanList != null) {
				arraylist = activity.beanList;
			} else {
				return;
			}
		} else if (activity.currentTab == 1) {
			if (activity.leaveWordList != null) {
				arraylist = activity.leaveWordList;
			} else {
				return;
			}
		}
		for (int i = 0; arraylist != null && i < arraylist.size(); i++) {
			BaseModel baseModel = (BaseModel) arraylist.get(i);
			if (!"1".equals(baseModel.getErr())) {
				activity.loadBitmap(baseModel);
				flag = true;
			}
		}
		if (flag)
			activity.changeUi();
	}
}

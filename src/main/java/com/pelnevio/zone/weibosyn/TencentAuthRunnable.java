/*
 * Worker-thread body for Tencent authorization. It creates the activity's Tencent helper on first
 * use and asks it to start authorization.
 */
package com.pelnevio.zone.weibosyn;

final class TencentAuthRunnable implements Runnable {
	final SynAuthorizeActivity activity;
	
	TencentAuthRunnable(SynAuthorizeActivity synAuthorizeActivity) {
		this.activity = synAuthorizeActivity;
	}

	public final void run() {
		if (activity.tenxHelper == null) {
			activity.tenxHelper = new TencentShareHelper(activity.context);
		}
		activity.tenxHelper.requestAuthorization();
	}

}

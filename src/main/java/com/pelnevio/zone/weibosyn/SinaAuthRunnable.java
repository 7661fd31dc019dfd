/*
 * Runs on a worker thread started by SynAuthorizeActivity. It creates the Sina share helper on
 * first use and asks it to start authorization, printing any exception.
 */
package com.pelnevio.zone.weibosyn;

final class SinaAuthRunnable implements Runnable {
	final SynAuthorizeActivity activity;
	
	SinaAuthRunnable(SynAuthorizeActivity synAuthorizeActivity) {
		this.activity = synAuthorizeActivity;
	}

	public final void run() {
		try {
			if (activity.sinaHelper == null) {
				activity.sinaHelper = new SinaShareHelper(activity.context, SynAuthorizeActivity.callbackUrl);
			}
			activity.sinaHelper.requestAuthorization();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.pelnevio.zone.bar;

import android.content.DialogInterface;

import com.pelnevio.zone.util.LogUtils;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final ZoneHomeMain owner;

	UpdateCancelListener(ZoneHomeMain owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LogUtils.logWarning("====enter startMain");
		owner.startRunnable = new AutoLoginTask(owner);
		owner.startThread = new Thread(owner.startRunnable);
		owner.startThread.start();
	}
}

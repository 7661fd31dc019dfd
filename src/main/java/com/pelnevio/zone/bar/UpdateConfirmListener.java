package com.pelnevio.zone.bar;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.view.GToast;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final ZoneHomeMain owner;

	UpdateConfirmListener(ZoneHomeMain owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GToast.showToast(owner, R.string.downUpPackage);
		Intent intent = new Intent(owner, DownLoadService.class);
		owner.startService(intent);
		LogUtils.logWarning("====enter startMain");
		owner.startRunnable = new AutoLoginTask(owner);
		owner.startThread = new Thread(owner.startRunnable);
		owner.startThread.start();
	}
}

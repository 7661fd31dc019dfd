package com.pelnevio.zone.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pelnevio.zone.util.StorageUtils;

/**
 * Keeps StorageUtils' snapshot of the external storage up to date when the card is
 * mounted, unmounted or removed.
 */
public class SDCardListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		StorageUtils.SDCARD_MOUNTED = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		StorageUtils.SDCARD_DIR = Environment.getExternalStorageDirectory();
	}
}

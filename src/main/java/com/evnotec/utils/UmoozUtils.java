/*
 * Reports whether the device has a usable network: true only when an active network exists and is
 * both connected and available; otherwise false, including when there is no active network at all.
 * Each check logs its outcome.
 */
package com.evnotec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmoozUtils {

	public static boolean isOnNet(Context mContext) {

		LogUtil.i("ContextUtils", "check network...");
		boolean isOnNet = false;

		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected() && info.isAvailable()) {
			LogUtil.i("ContextUtils", "networking...");
			isOnNet = true;
		} else {
			LogUtil.i("ContextUtils", "there is no network");
		}

		return isOnNet;
	}
}

/*
 * Answers device state questions: whether external storage is mounted, whether it has at least one
 * megabyte free, and whether a network is available or connected. Every method is static and reads
 * current system state on each call. The network checks return false for a null context instead of
 * throwing.
 */
package com.pelnevio.zone.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

/**
 * 获取硬件信息
 * 该组供外界获取该终端上的硬件信息，例如该终端是否联网等信息
 */
public final class DeviceUtil {

	private static Dialog loadingDialog = null;

	/**
	 * 检查SD卡是否已挂载且剩余空间不少于1M
	 * 
	 * @return 是否有足够的剩余空间
	 */
	public static boolean hasFreeSpace() {
		String sdStatus = Environment.getExternalStorageState();
		boolean flag = false;
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			String filePath = Environment.getExternalStorageDirectory()
					.getPath();
			StatFs fs = new StatFs(filePath);
			long blockSize = fs.getBlockSize();
			// Available blocks times block size, then whole megabytes; with 4096-byte blocks, 300
			// blocks give 1228800 bytes, 1 MB and true, while 255 blocks give 0 MB and false.
			long space = fs.getAvailableBlocks() * blockSize;
			// 剩余存储空间(以M为单位)
			long availableSpace = space / (1024 * 1024);
			flag = 1 <= availableSpace;
		}
		else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 检查当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (null == context) {
			return false;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means false; otherwise the answer is the network's isAvailable flag.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isAvailable();
	}

	public static boolean isExternalStorageMounted() {
		String sdStatus = Environment.getExternalStorageState();
		return sdStatus.equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean isNetworkConnected(Context context) {
		if (null == context) {
			return false;
		}
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cwjManager != null) {

				NetworkInfo netInfo = cwjManager.getActiveNetworkInfo();
				// Needs both isConnected and the CONNECTED state; any exception is logged and the
				// method falls through to false.
				if (netInfo != null && netInfo.isConnected()
						&& NetworkInfo.State.CONNECTED == netInfo.getState()) {
					return true;
				}
			}
		}
		catch (Exception ex) {
			Log.v("error", ex.toString());
		}
		return false;
	}
}

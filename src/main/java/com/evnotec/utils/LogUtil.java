package com.evnotec.utils;

import android.util.Log;

/**
 * Log output of the push client.
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

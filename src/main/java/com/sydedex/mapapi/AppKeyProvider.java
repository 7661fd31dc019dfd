package com.sydedex.mapapi;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Who the map's requests come from and how they leave the device.
 */
class AppKeyProvider {
	/**
	 * The map service knows the application by its package name.
	 */
	static String getAppKey(Context context) {
		return context.getPackageName();
	}

	static String readDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The HTTP proxy of the current network, or null to connect directly.
	 */
	static Proxy resolveProxy(Context context) {
		String host = android.net.Proxy.getHost(context);
		int port = android.net.Proxy.getPort(context);
		if (host == null || host.length() == 0 || port <= 0) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
	}

	/**
	 * The time handed to overlays with each frame.
	 */
	static long getFrameTime() {
		return SystemClock.uptimeMillis();
	}
}

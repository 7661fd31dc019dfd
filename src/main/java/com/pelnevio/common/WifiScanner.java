/*
 * Collects nearby Wi-Fi access points as JSON for the Wi-Fi position request: the connected
 * network comes first, followed by each scan result not equal to it. Nothing here starts a scan;
 * it reads the results the Wi-Fi manager already holds.
 */
package com.pelnevio.common;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner {
	private WifiManager wifiManager;

	public WifiScanner(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns an empty list when Wi-Fi is off; otherwise a list whose first entry is the connected
	 * network, if it reports a BSSID.
	 */
	private List scanAccessPoints() {
		ArrayList wifiList = null;
		WifiInfo currentWifiInfo = null;
		WifiAccessPoint currentWifi = null;

		if (wifiManager.isWifiEnabled()) {
			currentWifiInfo = wifiManager.getConnectionInfo();
			if (currentWifiInfo != null && currentWifiInfo.getBSSID() != null) {
				String mMacAddress = currentWifiInfo.getBSSID();
				int mSignalStrength = currentWifiInfo.getRssi();
				String mSsid = currentWifiInfo.getSSID();
				currentWifi = new WifiAccessPoint(this, mMacAddress,
						mSignalStrength, mSsid);
			}
			wifiList = new ArrayList();
			if (currentWifi != null) {
				wifiList.add(currentWifi);
			}
			List wifiAccessPoints = wifiManager.getScanResults();

			for (int i = 0; i < wifiAccessPoints.size(); i++) {
				ScanResult ap = (ScanResult) wifiAccessPoints.get(i);
				WifiAccessPoint wifiAccessPoint = new WifiAccessPoint(this, ap);
				// Drops a scan entry only when both MAC and level match the connected network;
				// with no connected network nothing matches, so every entry is kept.
				if (!wifiAccessPoint.equals(currentWifi)) {
					wifiList.add(wifiAccessPoint);
				}
			}
			return wifiList;
		} else {
			wifiList = new ArrayList();
			return wifiList;
		}
	}

	public final boolean isEnabled() {
		return (boolean) wifiManager.isWifiEnabled();
	}

	public final JSONArray getAccessPointsJson() {

		JSONArray array;
		array = new JSONArray();
		// Any exception while scanning or converting is logged, and the array built so far,
		// possibly empty, is returned.
		try {
			List list = scanAccessPoints();
			if (list != null) {
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					WifiAccessPoint wifiAccessPoint = (WifiAccessPoint) iterator
							.next();
					array.put(wifiAccessPoint.toJson());
				}
			}

		} catch (Exception e) {
			Log.e("location", e.getMessage());
		}
		return array;
	}
}

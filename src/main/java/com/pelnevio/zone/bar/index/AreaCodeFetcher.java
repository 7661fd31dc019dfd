/*
 * Requests the city-list service for the current user with the client's offline mode turned on.
 * When the reply parses and its status is 0, it copies body.result.areaCode into the activity's
 * pendingName. It then calls markLocationUpdated in every case, so the activity is told even after
 * an empty reply or a parse error.
 */
package com.pelnevio.zone.bar.index;

import org.json.JSONObject;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.StorageUtils;

/**
 * Background task that reads the area code from the server's city list.
 */
final class AreaCodeFetcher implements Runnable {
	final BarIndexActivity activity;

	AreaCodeFetcher(BarIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiClient api = new ApiClient();
		api.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		api.enableOfflineMode();
		ApiResponse r = api.fetch("http://app.example/service/bar_havaDataCityList.action", null);
		String s = r.getRawJson();

		// A null or empty reply skips parsing, and pendingName keeps its previous value.
		if (s != null && !"".equals(s)) {
			try {
				JSONObject o = new JSONObject(s);
				int st = o.getInt("status");
				if (st == 0) {
					JSONObject body = o.getJSONObject("body");
					JSONObject result = body.getJSONObject("result");
					activity.pendingName = result.getString("areaCode");
				}
			} catch (Exception e) {
				LogUtils.logInfo("pare JSON string errored!");
			}
		}

		activity.markLocationUpdated();
	}
}

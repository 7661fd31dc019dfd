package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * StoreManager's request to the map server: it reports how many records were pending and gets
 * the new snapshot, a JSON object {"status": n, "refreshInterval": minutes, "items": [{"weight":
 * n}, ...]}. Without a reply there is no snapshot, and StoreManager keeps what it has.
 */
class ListRequest extends ApiRequest {
	private final String platform;
	private final String deviceType;

	ListRequest(ArrayList records, Proxy proxy, String platform, String version, String deviceType) {
		super(records, proxy, platform, version, deviceType);
		this.platform = platform;
		this.deviceType = deviceType;
	}

	@Override
	protected String buildUrl() {
		return ReplyCallbackImpl.getInstance().getMapServer() + "/sydedex/store?v=w2.61";
	}

	@Override
	protected String[] buildParams() {
		return new String[] { "&platform=" + platform + "&device=" + deviceType + "&records="
				+ ((ArrayList) requestData).size() };
	}

	@Override
	protected Object parseResponse(InputStream in) throws IOException {
		try {
			JSONObject reply = new JSONObject(readStream(in));
			StoreSnapshot snapshot = new StoreSnapshot();
			snapshot.meta.status = reply.getInt("status");
			snapshot.meta.refreshInterval = reply.getLong("refreshInterval");
			JSONArray items = reply.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				DataSession item = new DataSession();
				item.weight = items.getJSONObject(i).getInt("weight");
				snapshot.items.add(item);
			}
			return snapshot;
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	protected Object getTileCopies() {
		return null;
	}
}

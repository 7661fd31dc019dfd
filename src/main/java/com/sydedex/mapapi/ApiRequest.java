package com.sydedex.mapapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * One synchronous HTTP GET to a map service: the URL from buildUrl with the strings of
 * buildParams appended, the reply read by parseResponse. A failed request or a status other than
 * 200 gives getTileCopies() instead. The three strings name the caller (key, platform, device,
 * in each subclass's own order); a subclass that sends them puts them in its URL.
 */
abstract class ApiRequest {
	private static final int TIMEOUT_MS = 10000;

	protected Object requestData;
	private final Proxy proxy;

	ApiRequest(Object request, Proxy proxy, String first, String second, String third) {
		this.requestData = request;
		this.proxy = proxy;
	}

	protected abstract String buildUrl();

	/**
	 * Query strings such as "&x=1", appended as they are; null for none.
	 */
	protected abstract String[] buildParams();

	protected abstract Object parseResponse(InputStream in) throws IOException;

	/**
	 * The result when the service gives none.
	 */
	protected abstract Object getTileCopies();

	Object execute() {
		StringBuilder url = new StringBuilder(buildUrl());
		String[] params = buildParams();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				url.append(params[i]);
			}
		}
		HttpURLConnection connection = null;
		try {
			URL address = new URL(url.toString());
			connection = (HttpURLConnection) (proxy == null ? address.openConnection()
					: address.openConnection(proxy));
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				try {
					return parseResponse(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			Log.w("ApiRequest", url + ": " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return getTileCopies();
	}

	/**
	 * The whole stream as UTF-8 text.
	 */
	protected String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) >= 0) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}
}

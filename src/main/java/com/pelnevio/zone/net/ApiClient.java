/*
 * Sends a request to an endpoint, either as a form POST or as a multipart upload of a file or a
 * byte array, and turns the text reply into an ApiResponse. Parameters added with addParam and the
 * timeout from setTimeout apply to every later request made by the same instance. In the default
 * online mode the reply is parsed as status/msg/body JSON, and startPolling may hand the result
 * list to a PollTask thread. After enableOfflineMode, the raw reply text is returned unparsed
 * instead.
 */
package com.pelnevio.zone.net;

import android.util.Log;

import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.net2.MultipartUploader;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ApiClient {
	ClientListener listener;
	ArrayList list;
	boolean autoStart = true;
	private Thread worker;
	private boolean pollingEnabled = false;
	private int timeout;
	private ArrayList extraParams;

	private static final int ONLINE_MODE = 0;
	private static final int OFFLINE_MODE = 1;
	private int offlineMode = ONLINE_MODE;

	/**
	 * Acts only when polling is enabled, a listener is set and the reply succeeded with status 0.
	 * The worker thread is created on first use and kept for later replies.
	 */
	private void startPolling(ApiResponse response) {
		if (pollingEnabled
				&& listener != null
				&& response != null
				&& response.getStatus() == 0) {
			synchronized (list) {
				list = response.getBody().getList();
			}

			if (worker == null) {
				worker = new Thread(new PollTask(this));
			}

			if (autoStart) {
				worker.start();
			}
		}
	}

	/**
	 * Any parse failure, such as malformed text or a missing status, msg or body, leaves status 1.
	 * Score stays 0 if it is absent or not an integer, and the body is built only for status 0
	 * with a target class.
	 */
	private static ApiResponse parseResponse(String retStr, Class clz) {
		ApiResponse response = new ApiResponse();
		try {
			JSONObject object = new JSONObject(retStr);
			int status = object.getInt("status");
			response.setStatus(status);
			response.setMsg(object.getString("msg"));

			if (object.has("score")) {
				try {
					response.setScore(object.getInt("score"));
				} catch (Exception ignored) {
				}
			}

			if (status == 0 &&
					clz != null) {
				JSONObject body = object.getJSONObject("body");

				ResultBody b = new ResultBody();

				if (body.has("result")) {
					try {
						JsonBeanParser parser = new JsonBeanParser();
						// If the result cannot be mapped onto clz, it is kept as its JSON text
						// instead.
						b.setResult(parser.parseObject(clz, body.getJSONObject("result")));
					} catch (Exception e1) {
						b.setResult(body.getString("result"));
					}
				} else {

					if (body.has("total")) {
						String total = body.getString("total");
						// Blank text, or the text null (which getString returns for a JSON null),
						// counts as 0. So does any non-integer such as 12a, while 12 gives 12.
						if (total == null || "".equals(total.trim()) || "null".equals(total)) {
							b.setTotal(0);
						} else {
							try {
								b.setTotal(Integer.parseInt(total));
							} catch (Exception e) {
								b.setTotal(0);
							}
						}
					}

					if (body.has("resultList")) {
						try {
							JsonBeanParser parser = new JsonBeanParser();
							b.setList(parser.parseArray(clz, body.getJSONArray("resultList")));
						} catch (Exception e1) {
							b.setList(null);
						}
					}
				}
				response.setBody(b);
			}
		} catch (Exception e) {
			response.setStatus(1);
			Log.e("fetchBussiness", "parse json error.");
		}
		return response;
	}

	public final ApiResponse fetch(String endpoint, Class clz) {
		HttpRequester requester = new HttpRequester();
		requester.setTimeout(timeout);
		requester.setUrl(endpoint);
		if (extraParams != null) {
			requester.setParams(extraParams);
		}
		String retStr = requester.post();

		ApiResponse response;
		if (offlineMode == ONLINE_MODE) {
			response = parseResponse(retStr, clz);
			startPolling(response);
		} else {
			response = new ApiResponse();
			response.setRawJson(retStr);
		}

		return response;
	}

	public final ApiResponse fetchForm(String endpoint, String filePath, Class clz) {
		MultipartUploader uploader = new MultipartUploader();
		uploader.setReadTimeout(timeout);
		if (extraParams != null) {
			uploader.setParams(extraParams);
		}
		String retStr = uploader.uploadFile(endpoint, filePath, (byte[]) null);

		ApiResponse response;
		if (offlineMode == ONLINE_MODE) {
			response = parseResponse(retStr, clz);
			startPolling(response);
		} else {
			response = new ApiResponse();
			response.setRawJson(retStr);
		}

		return response;
	}

	public final ApiResponse fetchBytes(String endpoint, byte[] bs, Class clz) {
		MultipartUploader uploader = new MultipartUploader();
		uploader.setReadTimeout(timeout);
		if (extraParams != null) {
			uploader.setParams(extraParams);
		}
		String retStr = uploader.uploadFile(endpoint, null, bs);

		ApiResponse response;
		if (offlineMode == ONLINE_MODE) {
			response = parseResponse(retStr, clz);
			startPolling(response);
		} else {
			response = new ApiResponse();
			response.setRawJson(retStr);
		}

		return response;
	}

	public final synchronized void enableOfflineMode() {
		offlineMode = OFFLINE_MODE;
	}

	public final void setTimeout(int timeout) {
		if (timeout > 0) {
			this.timeout = timeout;
		}
	}

	public final void addParam(String key, String val) {
		if (extraParams == null) {
			extraParams = new ArrayList();
		}
		// Empty keys and null values are ignored; duplicate keys are both kept and sent.
		if (key != null &&
				!"".equals(key) &&
				val != null) {
			BasicNameValuePair p = new BasicNameValuePair(key, val);
			extraParams.add(p);
		}
	}
}

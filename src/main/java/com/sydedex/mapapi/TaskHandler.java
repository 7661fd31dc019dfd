package com.sydedex.mapapi;

import java.net.Proxy;

/**
 * What a ProxyTask runs: it builds the request on the worker thread, then gets its result on the
 * looper thread.
 */
interface TaskHandler {
	ApiRequest createRequest(Object request, Proxy proxy, String url, String appKey, String version);

	void handleResult(Object result);
}

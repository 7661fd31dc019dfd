package com.sydedex.mapapi;

/**
 * The base URLs of the map SDK's servers.
 */
class ReplyCallbackImpl {
	private static ReplyCallbackImpl instance = null;

	static synchronized ReplyCallbackImpl getInstance() {
		if (instance == null) {
			instance = new ReplyCallbackImpl();
		}
		return instance;
	}

	String getMapServer() {
		return "http://map.sydedex.example";
	}

	String getTrafficServer() {
		return "http://traffic.sydedex.example";
	}
}

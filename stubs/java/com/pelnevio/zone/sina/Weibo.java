/*
 * Stand-in for the Sina Weibo SDK's client (com.pelnevio.zone.sina, the SDK repackaged), which
 * can't be had. Only the members the code calls: the shared client that holds the user's access
 * token, read by weibosyn.SinaShareHelper when it posts.
 */
package com.pelnevio.zone.sina;

public class Weibo {

	private static Weibo instance = null;

	private AccessToken accessToken = null;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}

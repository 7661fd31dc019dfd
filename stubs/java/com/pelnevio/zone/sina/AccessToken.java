/*
 * Stand-in for the Sina Weibo SDK's OAuth access token (token and secret), which can't be had.
 * Only the members the code calls.
 */
package com.pelnevio.zone.sina;

public class AccessToken {

	private final String token;
	private final String secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}

/*
 * A serializable holder for one linked account: access token and token secret, owning user id and
 * a platform string. Being Serializable lets it travel as an Intent extra, which
 * SynAuthorizeActivity reads back with getSerializableExtra.
 */
package com.pelnevio.zone.weibosyn;

import java.io.Serializable;

public final class Credentials implements Serializable {
	
	private String token;
	
	private String tokenSecret;
	
	private int type;

	private String platform;//0 新浪 1 腾讯
	
	/**
	 * Filled from the current session's user id before the credentials are saved.
	 */
	private String userId;
	
	public Credentials() {
		super();
	}

	public Credentials(String token, String tokenSecret) {
		super();
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getTokenSecret() {
		return tokenSecret;
	}

	public final void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getPlatform() {
		return platform;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

}

/*
 * Stand-in for the Sina Weibo SDK's checked exception, which can't be had: thrown by
 * weibosyn.SinaShareHelper when the weibo server refuses a call.
 */
package com.pelnevio.zone.sina;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}

package com.evnotec.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringUtils {

	/**
	 * Decodes Base64 text into the UTF-8 text it carries.
	 */
	public static String decDataByBase64(String data) throws UnsupportedEncodingException {
		return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
	}
}

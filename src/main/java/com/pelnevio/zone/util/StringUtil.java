package com.pelnevio.zone.util;

import com.pelnevio.zone.gif.GifEditTextView;

/**
 * 处理String的相关方法。
 */
public final class StringUtil {
	/**
	 * 如果参数为null,则返回空串。
	 * 
	 * @param param
	 *        传入参数，可为null.
	 * @return 如果参数为null返回空串，否则返回参数本身.
	 */
	public static String nullToEmpty(String param) {
		return param == null ? "" : param;
	}

	/**
	 * 判读是否为空
	 */
	public static boolean isEmpty(String inputStr) {
		// Whitespace-only strings are not treated as empty here.
		if (inputStr == null || "".equals(inputStr)) {

			return true;
		}
		return false;
	}

	/**
	 * @param text
	 *        需要用省略号格式化的字符串
	 * @param length
	 *        格式化后字符串的长度,以汉字为单位(例如如果传入2,即返回的字符串有2个汉字的长度或者4和英文字符的长度)
	 * @return 格式化后的字符串:如果字符串在2个汉字的长度内将原样返回,否则用省略号代替2个汉字后面的内容
	 */
	public static String ellipsize(String text, int length) {
		String result = "";
		// Null or blank text gives "", not the input.
		if (text != null && !"".equals(text.trim())) {
			result = truncateByWidth(text, length);
		}
		return result;
	}

	/**
	 * 直接把内容输入到回复框里
	 * 
	 * @param editText
	 *        回复输入框
	 * @param name
	 *        用户姓名
	 */
	public static void insertMention(GifEditTextView editText, String name) {
		if (!StringUtil.isEmpty(name)) {
			StringBuilder mention = new StringBuilder("回复").append(" @")
					.append(name).append("  ");
			// Replaces the box content with the mention rather than appending.
			editText.setGifText(mention.toString());
			// Puts the cursor after the two trailing spaces so typing continues the reply.
			editText.setSelection(mention.toString().length());
		}
	}

	private static String truncateByWidth(String msg, int len) {
		String result = msg;
		if (msg != null && !"".equals(msg.trim())) {
			try {
				// Budget is two units per wide character, e.g. length 2 gives maxLen 4.
				int maxLen = len * 2;
				byte[] nativeBytes = msg.getBytes("Unicode");
				// Starts at 2 to skip the two leading byte-order bytes that the "Unicode" encoding
				// writes.
				int i = 2;
				int j = 0;
				while (i < nativeBytes.length && j < maxLen) {
					// The second byte of each two-byte unit always counts; the first counts only
					// when non-zero, so a wide character counts two and a Latin one counts one.
					if (i % 2 == 1) {
						// 奇数位置，如1、3、5等，为UCS2编码中两个字节的第二个字节
						j++;
					}
					else {
						// 偶数位置，如0、2、4等，为UCS2编码中两个字节的第一个字节
						if (nativeBytes[i] != 0) {
							j++;
						}
					}
					i++;
				}
				// An odd end index would split a unit, so it is rounded up to a whole unit.
				if (i % 2 == 1) {
					// 表明截一半字符，补齐该字符
					i = i + 1;
				}
				if (j >= maxLen) {
					// Decoding starts at 0 so the leading byte-order bytes are read back with the
					// kept units.
					result = new String(nativeBytes, 0, i, "Unicode")
							+ "...";
				}
			} catch (Exception ex) {
				// 错误不进行截取
			}
		}
		// Encoding errors leave the text unchanged.
		return result;
	}
}

/*
 * Converts text to and from Base64 over its UTF-8 bytes with NO_WRAP, so the encoded form is a
 * single line; Sy_Seference uses it for the saved account list.
 */
package com.taldalia.game.utils;

import java.nio.charset.Charset;

/**
 * 字符串的Base64编码, UTF-8
 */
public class Base64 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return android.util.Base64.encodeToString(text.getBytes(UTF8), android.util.Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(android.util.Base64.decode(text, android.util.Base64.NO_WRAP), UTF8);
	}
}

package com.lorrazo.xlib.util;

import android.graphics.Color;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests and colour parsing. getMD5 returns 32 lower-case hex digits.
 */
public class XCoder {
	private static XCoder instance = new XCoder();

	public static XCoder getInstance() {
		return instance;
	}

	public String getMD5(String text) {
		return getMD5(text, null);
	}

	/**
	 * The digest covers the text's UTF-8 bytes followed by everything the stream holds. A null
	 * stream adds nothing; a failure returns null.
	 */
	public String getMD5(String text, InputStream in) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes("UTF-8"));
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					md.update(buffer, 0, len);
				}
			}
			StringBuilder sb = new StringBuilder(32);
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			XLog.getLog().error("XCoder.getMD5", e);
			return null;
		}
	}

	/**
	 * "#RRGGBB", "#AARRGGBB" or a colour name such as "red". Anything else gives black.
	 */
	public int stringToColor(String value) {
		try {
			return Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return Color.BLACK;
		}
	}
}

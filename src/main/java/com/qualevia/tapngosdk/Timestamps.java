package com.qualevia.tapngosdk;

/**
 * The request timestamp: milliseconds since the epoch, as text.
 */
public class Timestamps {
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}

/*
 * Hashes UTF-8 text with a chosen MessageDigest algorithm and returns lower-case hex; toHex is
 * shared with HmacGenerator.
 */
package com.qualevia.tapngosdk.crypto.hash.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest of UTF-8 text as lower-case hex.
 */
public class HashGenerator {
	public enum Algorithm {
		SHA256("SHA-256");

		final String name;

		Algorithm(String name) {
			this.name = name;
		}
	}

	private final Algorithm algorithm;

	public HashGenerator(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	public String generate(String msg) throws Exception {
		MessageDigest digest = MessageDigest.getInstance(algorithm.name);
		return toHex(digest.digest(msg.getBytes(StandardCharsets.UTF_8)));
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte to 0..255, so -1 prints as ff, and %02x pads,
			// so 10 prints as 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

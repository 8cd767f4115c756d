/*
 * Computes an HMAC of UTF-8 text under a string key, whose UTF-8 bytes are the secret, and
 * hex-encodes it with HashGenerator.toHex.
 */
package com.qualevia.tapngosdk.crypto.hash.core;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hash of UTF-8 text as lower-case hex.
 */
public class HmacGenerator {
	public enum Algorithm {
		HmacSHA512
	}

	private final Algorithm algorithm;
	private final String key;

	public HmacGenerator(Algorithm algorithm, String key) {
		this.algorithm = algorithm;
		this.key = key;
	}

	public String generate(String msg) throws Exception {
		// The constant's name is used as the Java algorithm name for both the Mac and the key, so
		// a new constant must be spelled as Java expects.
		Mac mac = Mac.getInstance(algorithm.name());
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm.name()));
		return HashGenerator.toHex(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
	}
}

package com.qualevia.tapngosdk.crypto.encryption.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts text with an RSA public key given as Base64 of its X.509 form; the result is Base64.
 */
public class AsymmetricCipher {
	public enum Transformation {
		RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");

		final String name;

		Transformation(String name) {
			this.name = name;
		}
	}

	private final Transformation transformation;
	private final String publicKey;

	/**
	 * privateKey is only needed to decrypt, which the SDK never does; it is passed as null.
	 */
	public AsymmetricCipher(Transformation transformation, String publicKey, String privateKey) {
		this.transformation = transformation;
		this.publicKey = publicKey;
	}

	public String encrypt(String plainText) throws Exception {
		byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance(transformation.name);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}

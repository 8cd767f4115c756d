/*
 * Turns a string map into a JSON object string and encrypts it with RSA OAEP (SHA-1, MGF1) under
 * the public key given at construction. Each encrypt call builds a new AsymmetricCipher, so the
 * instance keeps only the algorithm and the key.
 */
package com.qualevia.tapngosdk.crypto;

import com.qualevia.tapngosdk.crypto.encryption.core.AsymmetricCipher;

import java.util.HashMap;

import org.json.JSONObject;

public class RsaEncryptor {
	public RsaEncryptor(Algorithm algo, String key) {
		algorithm = algo;
		publicKey = key;
	}
	
	public enum Algorithm
	{		
		RSA_ECB_OAEPWithSHA1AndMGF1Padding
	}

	Algorithm algorithm;
	String publicKey;
	private HashMap params;

	private String toJson(HashMap<String, String> params)
	{
		JSONObject data = new JSONObject();
		String[] keys = params.keySet().toArray(new String[0]);
		for (String key : keys) {
			// A null value leaves its key out of the JSON, and a key whose put throws is skipped
			// without notice.
			try {
				data.put(key, params.get(key));
			}catch (Exception ex){}
		}
		String result = data.toString();
		return result;
	}
	
    public String encrypt(HashMap<String, String> params) throws Exception {
    	if (params == null) {
    		throw new RuntimeException();
    	}

		String plainText = toJson(params);
    	
    	String result=null;
    	switch (algorithm) {
    	case RSA_ECB_OAEPWithSHA1AndMGF1Padding:
    		AsymmetricCipher encryptor = new AsymmetricCipher(AsymmetricCipher.Transformation.RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING, publicKey, null);
    		result = encryptor.encrypt(plainText);
    		break;
    	default:
    		throw new RuntimeException();
    	}
    	return result;
    }
   
}

/*
 * Hashes text with SHA-256, or with HMAC-SHA512 under a key; the HashType chosen at construction
 * fixes which. signParams first flattens a map into a sorted key=value string and hashes that,
 * while signString hashes its argument unchanged. Each call creates a new generator, so an
 * instance holds only the type and the key. The key matters only for the HMAC type, which throws
 * when the key is null or empty.
 */
package com.qualevia.tapngosdk.crypto;

import com.qualevia.tapngosdk.crypto.hash.core.HashGenerator;
import com.qualevia.tapngosdk.crypto.hash.core.HmacGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HashSigner {
	String key;

	public enum HashType {
		HashTypeSHA256,
		HashTypeHMACSHA512;
	}
	
	HashType hashType;

    public HashSigner(HashType hashType) {
        this.hashType = hashType;
    }

	public HashSigner(HashType hashType, String key) {
		this.key = key;
		this.hashType = hashType;
	}

	// sorted key=value pairs joined with '&', skipping empty values
	private String toQueryString(HashMap<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		keys.size();
		// Natural String order is case-sensitive, so uppercase keys sort first; e.g. {b=2, a=1,
		// c=""} yields a=1&b=2, and neither keys nor values are URL-encoded.
		Collections.sort(keys);

		String result="";
		for (String key: keys) {
			// Values must be non-null because isEmpty is called on each one.
			if (params.get(key).isEmpty())
				continue;
			if (!result.isEmpty())
				result = result + "&";
			result = result + key + "=" + params.get(key);
		}

		return result;
	}

    public String signParams(HashMap<String, String> params) throws Exception {
    	if (params == null) {
    		throw new RuntimeException();
    	}

		String msg = toQueryString(params);

    	String result=null;
    	switch (hashType) {
    	case HashTypeSHA256:
    		HashGenerator hasher = new HashGenerator(HashGenerator.Algorithm.SHA256);
    		result = hasher.generate(msg);
    		break;
    	case HashTypeHMACSHA512:
    		if (key==null || key.isEmpty())
    			throw new RuntimeException();
    		HmacGenerator hmacSigner = new HmacGenerator(HmacGenerator.Algorithm.HmacSHA512, key);
    		result = hmacSigner.generate(msg);
    		break;
    	default:
    		throw new RuntimeException();
    	}
    	return result;
    }

    public String signString(String msg) throws Exception {
		String result=null;
		switch (hashType) {
			case HashTypeSHA256:
				HashGenerator hasher = new HashGenerator(HashGenerator.Algorithm.SHA256);
				result = hasher.generate(msg);
				break;
			case HashTypeHMACSHA512:
				if (key==null || key.isEmpty())
					throw new RuntimeException();
				HmacGenerator hmacSigner = new HmacGenerator(HmacGenerator.Algorithm.HmacSHA512, key);
				result = hmacSigner.generate(msg);
				break;
			default:
				throw new RuntimeException();
		}
		return result;
	}
}

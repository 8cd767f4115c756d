/*
 * Payment request whose payload carries a currency but no amount. validate adds a three-character
 * currency check after the shared ones. encryptParams RSA-encrypts merTradeNo, currency, remark
 * and the SDK language as JSON, which submit then sends.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.crypto.RsaEncryptor;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.model.ValidationResult;

import java.util.HashMap;

public class CurrencyRequest extends AbstractPaymentRequest implements PaymentRequest {
	private String currency;

	public CurrencyRequest(String appId, String apiKey, String publicKey, String merTradeNo, PaymentType paymentType, String extra, String remark, String currency) {
		super(appId, apiKey, publicKey, merTradeNo, paymentType, extra, remark);
		// Upper-cased once here so that validation and the payload both see, e.g., abc as ABC;
		// null stays null and fails validate.
		this.currency = currency != null ? currency.toUpperCase() : null;
	}

	@Override
	public ValidationResult validate() {
		ValidationResult res = super.checkFields();
		if (res==ValidationResult.VALID) {
			if (currency == null || currency.length() != 3)
				res = ValidationResult.INVALID_CURRENCY;
		}
		return res;
	}

	@Override
	public String encryptParams()
	{
		RsaEncryptor encryptor = new RsaEncryptor(RsaEncryptor.Algorithm.RSA_ECB_OAEPWithSHA1AndMGF1Padding, publicKey);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("merTradeNo", merTradeNo);
		params.put("currency", currency);
		params.put("remark", remark);
		params.put("lang", SdkUtils.getLanguage());

		String result = null;
		try {
			result = encryptor.encrypt(params);
		}catch (Exception ex) {
			// an encryption failure yields null
		}
		return result;
	}

	/**
	 * Redeclared public because the interface method must be public, while the inherited one is
	 * protected.
	 */
	@Override
	public void submit(PayListener listener, Context context)
	{
		super.submit(listener, context);
	}
}

/*
 * Payment request for a fixed total price in a currency, with an optional notify URL. validate
 * runs the shared checks, then price, currency and notifyUrl in that order, and stops at the first
 * failure. encryptParams formats the price with PriceFormatter and RSA-encrypts it as JSON with
 * the other fields and the SDK language; the base class sends the result on submit.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.crypto.RsaEncryptor;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.model.ValidationResult;
import com.qualevia.tapngosdk.util.PriceFormatter;

import java.util.HashMap;

public class PriceRequest extends AbstractPaymentRequest implements PaymentRequest {
	private double totalPrice;
	private String currency;
	private String notifyUrl;

	public PriceRequest(String appId, String apiKey, String publicKey, String merTradeNo, PaymentType paymentType, String extra, String remark, double totalPrice, String currency, String notifyUrl) {
		super(appId, apiKey, publicKey, merTradeNo, paymentType, extra, remark);
		this.totalPrice = totalPrice;
		this.currency = currency != null ? currency.toUpperCase() : null;
		this.notifyUrl = notifyUrl;
	}

	@Override
	public ValidationResult validate() {
		ValidationResult res = super.checkFields();
		if (res==ValidationResult.VALID) {
			// Zero, negative, non-numeric and amounts above 99999999.99 are rejected, e.g. 0.01 passes.
			if (!(totalPrice>0) || totalPrice>99999999.99)
				res = ValidationResult.INVALID_TOTAL_PRICE;
			else {
				// Reached only with a valid price, so 100000000.00 with a null currency reports
				// INVALID_TOTAL_PRICE, not INVALID_CURRENCY.
				if (currency==null || currency.length()!=3)
					res = ValidationResult.INVALID_CURRENCY;
				else {
					// notifyUrl is optional: null passes, and any length up to 80 characters is
					// accepted.
					if (notifyUrl != null && notifyUrl.length() > 80)
						res = ValidationResult.INVALID_NOTIFYURL;
				}
			}
		}
		return res;
	}

	@Override
	public String encryptParams()
	{
		RsaEncryptor encryptor = new RsaEncryptor(RsaEncryptor.Algorithm.RSA_ECB_OAEPWithSHA1AndMGF1Padding, publicKey);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("merTradeNo", merTradeNo);
		params.put("totalPrice", PriceFormatter.format(totalPrice));
		params.put("currency", currency);
		// A null notifyUrl or remark is left out of the JSON payload by the encryptor.
		params.put("notifyUrl", notifyUrl);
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

	@Override
	public void submit(PayListener listener, Context context)
	{
		super.submit(listener, context);
	}
}

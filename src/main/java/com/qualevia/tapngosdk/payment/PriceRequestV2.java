/*
 * Builds the same payload and applies the same checks as PriceRequest: the shared fields first,
 * then the amount, a three-character upper-cased currency, and an optional notifyUrl of at most 80
 * characters. Only the first failure is returned. On submit the base class sends the RSA-encrypted
 * JSON of merTradeNo, the formatted price, currency, notifyUrl, remark and the SDK language.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.crypto.RsaEncryptor;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.model.ValidationResult;
import com.qualevia.tapngosdk.util.PriceFormatter;

import java.util.HashMap;

public class PriceRequestV2 extends AbstractPaymentRequest implements PaymentRequest {
	private double totalPrice;
	private String currency;
	private String notifyUrl;

	public PriceRequestV2(String appId, String apiKey, String publicKey, String merTradeNo, PaymentType paymentType, String extra, String remark, double totalPrice, String currency, String notifyUrl) {
		super(appId, apiKey, publicKey, merTradeNo, paymentType, extra, remark);
		this.totalPrice = totalPrice;
		// Upper-casing here means usd is stored and checked as USD.
		this.currency = currency != null ? currency.toUpperCase() : null;
		this.notifyUrl = notifyUrl;
	}

	@Override
	public ValidationResult validate() {
		ValidationResult res = super.checkFields();
		if (res==ValidationResult.VALID) {
			// Zero, negative, NaN and amounts above 99999999.99 are rejected; e.g. 0.01 passes.
			if (!(totalPrice>0) || totalPrice>99999999.99)
				res = ValidationResult.INVALID_TOTAL_PRICE;
			else {
				// Checked only after the price passes, so one call reports a single problem.
				if (currency==null || currency.length()!=3)
					res = ValidationResult.INVALID_CURRENCY;
				else {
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
		// PriceFormatter supplies the string form of the amount; other values are put as stored,
		// and null ones drop out of the JSON.
		params.put("totalPrice", PriceFormatter.format(totalPrice));
		params.put("currency", currency);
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

/*
 * Holds the merchant fields shared by the payment request types, checks them and sends them. A
 * subclass supplies the encrypted payload through encryptParams. sendRequest wraps that payload
 * with appId, apiKey, merTradeNo and paymentType in a network PaymentRequest and hands it to
 * PaymentRequestHandler, whose answer reaches the caller's PayListener through ResponseHandler.
 * submit does not run checkFields, so validation is the caller's step.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.model.ValidationResult;
import com.qualevia.tapngosdk.network.PaymentRequestHandler;
import com.qualevia.tapngosdk.network.request.PaymentRequest;
import com.qualevia.tapngosdk.util.TextUtil;

public abstract class AbstractPaymentRequest {
	public String appId;
	public String apiKey;
	public String publicKey;
	public String merTradeNo;
	public PaymentType paymentType;
	public String extra;
	public String remark;

	public AbstractPaymentRequest(String appId, String apiKey, String publicKey, String merTradeNo, PaymentType paymentType, String extra, String remark) {
		this.appId = appId;
		this.apiKey = apiKey;
		this.publicKey = publicKey;
		this.merTradeNo = merTradeNo;
		this.paymentType = paymentType;
		this.extra = extra;
		this.remark = TextUtil.normalize(remark);
	}

	private void sendRequest(PayListener listener, Context context)
	{
		String payParams = encryptParams();
		// This network PaymentRequest is a different type from the payment-package interface of
		// the same name.
		PaymentRequest paymentRequest = new PaymentRequest(appId, apiKey, merTradeNo, payParams, paymentType, "", SdkUtils.getSdkVersion());
		PaymentRequestHandler handler = new PaymentRequestHandler(new ResponseHandler(this, listener), context);
		handler.process(paymentRequest);
	}

	protected void submit(PayListener listener, Context context)
	{
		sendRequest(listener, context);
	}

	/**
	 * Returns the first failing field in a fixed order, so a 9-character appId gives
	 * INVALID_APP_ID even when apiKey is also wrong; extra and remark may be null.
	 */
	protected ValidationResult checkFields()
	{
		if (appId==null || appId.length() != 10)
			return ValidationResult.INVALID_APP_ID;
		if (apiKey==null || apiKey.length() != 88)
			return ValidationResult.INVALID_API_KEY;
		if (publicKey==null || publicKey.length() != 736)
			return ValidationResult.INVALID_PUBLIC_KEY;
		if (merTradeNo==null || merTradeNo.length()==0 || merTradeNo.length()>64)
			return ValidationResult.INVALID_MERTRADE_NO;
		if (paymentType==null)
			return ValidationResult.INVALID_PAYMENT_TYPE;
		if (extra!=null && extra.length()>4000)
			return ValidationResult.INVALID_EXTRA;
		if (remark!=null && remark.length()>80)
			return ValidationResult.INVALID_REMARK;
		return ValidationResult.VALID;
	}

	abstract String encryptParams();
}

/*
 * Holds one pending payment request and hands it to the external wallet app. A caller first sets
 * the request with one of the three set-payment methods, where each call replaces the previous
 * one. It then calls doPayment, which checks that the wallet is installed and the request is valid
 * before submitting it. The request reports back through WalletResultForwarder: a successful
 * submission calls launchWallet, which starts the wallet with a signed intent, and an error is
 * mapped to an SDK code for the caller's callback.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qualevia.tapngosdk.callback.PaymentCallback;
import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.exception.PaymentException;
import com.qualevia.tapngosdk.PaymentLogSink;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.model.ValidationResult;
import com.qualevia.tapngosdk.payment.CurrencyRequest;
import com.qualevia.tapngosdk.payment.PaymentRequest;
import com.qualevia.tapngosdk.payment.PriceRequest;
import com.qualevia.tapngosdk.payment.PriceRequestV2;
import com.qualevia.tapngosdk.crypto.HashSigner;

import java.util.HashMap;
import java.util.List;

public class TapNGoPayment {

	private String appId;
	private String apiKey;
	private String publicKey;
	/**
	 * Null until a set-payment call; doPayment throws while it is null.
	 */
	private PaymentRequest pendingPayment;

	public TapNGoPayment(String appId, String apiKey, String publicKey){
		this.appId = appId;
		this.apiKey = apiKey;
		this.publicKey = publicKey;
	}

	/**
	 * create a single payment
	 * @param merTradeNo the trade number
	 * @param totalPrice total price of this trade
	 * @param currency the currency
	 * @param productDescription product description
	 */
	public void setSinglePayment(String merTradeNo, double totalPrice, String currency, String productDescription, String notifyUrl){
		PaymentLogSink.log(String.format("setSinglePayment, merTradeNo:%s, totalPrice:%s, currency:%s, remark:%s, notifyUrl:%s", merTradeNo, totalPrice, currency, productDescription, notifyUrl));
		// A single payment uses PriceRequestV2, while the combined single-and-recurrent payment
		// uses PriceRequest.
		this.pendingPayment = new PriceRequestV2(appId, apiKey, publicKey ,merTradeNo, PaymentType.SINGLE_PAYMENT, null, productDescription, totalPrice, currency, notifyUrl);
	}

	/**
	 * create a recurrent payment
	 * @param merTradeNo the trade number
	 * @param productDescription product description
	 */
	public void setRecurrentPayment(String merTradeNo, String currency, String productDescription){
		PaymentLogSink.log(String.format("setRecurrentPayment, merTradeNo:%s, currency:%s, remark:%s", merTradeNo, currency, productDescription));
		// A recurrent payment carries no price, so a CurrencyRequest holding only the currency is
		// used.
		this.pendingPayment = new CurrencyRequest(appId, apiKey, publicKey,merTradeNo, PaymentType.RECURRENT_PAYMENT,  null , productDescription , currency);
	}

	/**
	 * create a single and recurrent payment
	 * @see #setRecurrentPayment(String, String, String)
	 */
	public void setSingleAndRecurrentPayment(String merTradeNo, double totalPrice, String currency, String productDescription, String notifyUrl){
		PaymentLogSink.log(String.format("setSingleAndRecurrentPayment, merTradeNo:%s, totalPrice:%s, currency:%s, remark:%s, notifyUrl:%s", merTradeNo, totalPrice, currency, productDescription,notifyUrl));
		this.pendingPayment = new  PriceRequest(appId, apiKey, publicKey,merTradeNo, PaymentType.SINGLE_AND_RECURRENT_PAYMENT,  null , productDescription ,totalPrice, currency, notifyUrl);
	}

	/**
	 * do payment with the pending payment information
	 */
	public void doPayment(Activity activity, PaymentCallback listener) throws PaymentException {
		// The checks run in order: wallet presence, then the pending request, then the request's
		// own validation, whose result is attached to the exception.
		if(!isWalletInstalled(activity)){
			throw new PaymentException("Cannot find Wallet on this device, or the installed Wallet do not support this SDK version");
		}
		if(pendingPayment == null){
			throw new PaymentException("You should payment for TapNGoPayment Object before call doPayment");
		}
		ValidationResult result = pendingPayment.validate();
		if(result != ValidationResult.VALID){
			throw new PaymentException("PayStatement info not valid", result);
		}
		dispatchPayment(activity, listener);
	}

	private void dispatchPayment(Activity activity, PaymentCallback listener){
		pendingPayment.submit(new WalletResultForwarder(this, activity, listener), activity);
	}

	/**
	 * Signs the same five values that buildPaymentIntent puts into the intent, with payInitiator
	 * fixed to APP, so the wallet can recompute the signature from the extras. If signing throws,
	 * null is returned and the intent carries a null sign.
	 */
	private String buildSignature(String merTradeNo, String paymentInfoId, String sdkVersion){
		HashSigner signer = new HashSigner(HashSigner.HashType.HashTypeSHA256,null);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("merTradeNo", merTradeNo);
		params.put("paymentInfoId", paymentInfoId);
		params.put("sdkVer", sdkVersion);
		params.put("payInitiator", "APP");

		String sign = null;
		try {
			sign = signer.signParams(params);
		} catch (Exception e) {
			sign = null;
		}
		return sign;
	}

	/**
	 * Called from WalletResultForwarder.onResultDetail, and the submission's serial id becomes
	 * paymentInfoId. A missing wallet activity is only logged, so the declared exception does not
	 * reach the caller.
	 */
	void launchWallet(Activity activity, String appId, String merTradeNo, String id) throws ActivityNotFoundException {
		try{
			Intent paymentIntent = buildPaymentIntent(appId, merTradeNo, id, activity.getBaseContext());
			
			// Request code 100 is what the calling activity receives in onActivityResult for the
			// wallet's reply.
			activity.startActivityForResult(paymentIntent, 100);
		
		}catch (ActivityNotFoundException ex){
			PaymentLogSink.log("Send payment intent fail");
		}
	}

	private Intent buildPaymentIntent(String appId, String merTradeNo, String id, Context context){
		Intent paymentIntent = new Intent();
		// An explicit component pins the intent to the wallet's payment activity; the action and
		// the text/plain type are set as well.
		paymentIntent.setClassName("com.qualevia.tapngo", "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity");
		paymentIntent.setAction("com.qualevia.action.TAP_N_GO_PAY");
		paymentIntent.putExtra("appId", appId);
		paymentIntent.putExtra("merTradeNo", merTradeNo);
		paymentIntent.putExtra("paymentInfoId",id);

		String sdkVer = SdkUtils.getSdkVersion();
		paymentIntent.putExtra("sdkVer", sdkVer);
		paymentIntent.putExtra("payInitiator", "APP");
		String sign = buildSignature(merTradeNo, id, SdkUtils.getSdkVersion());
		paymentIntent.putExtra("sign", sign);

		paymentIntent.setType("text/plain");

		return paymentIntent;
	}

	/**
	 * Resolves the same explicit component as buildPaymentIntent and returns true when at least
	 * one activity matches under MATCH_DEFAULT_ONLY.
	 */
	private boolean isWalletInstalled(Activity activity){
		PackageManager pm = activity.getPackageManager();
		Intent paymentIntent = new Intent();
		paymentIntent.setClassName("com.qualevia.tapngo", "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity");
		List<ResolveInfo> appList = pm.queryIntentActivities(paymentIntent, PackageManager.MATCH_DEFAULT_ONLY);
		PaymentLogSink.log("Check wallet available:"+(appList.size()>0));
		return appList.size() > 0;
	}
}

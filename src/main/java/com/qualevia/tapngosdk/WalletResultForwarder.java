/*
 * Adapts the payment request's PayListener callbacks to the caller's PaymentCallback: a detailed
 * result launches the wallet, and a plain result is mapped to an SDK code.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;

import com.qualevia.tapngosdk.callback.PaymentCallback;
import com.qualevia.tapngosdk.common.MessageLookup;
import com.qualevia.tapngosdk.payment.PayListener;

class WalletResultForwarder implements PayListener {

	final Activity activity;
	final PaymentCallback listener;
	final TapNGoPayment payment;
	
	WalletResultForwarder(TapNGoPayment payment, Activity activity, PaymentCallback listener){
		this.payment = payment;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void onResultDetail(String resultCode, String hint, String deeplink,
			String serialId, String appId, String merTradeNo) {
		// The resultCode, hint and deeplink are not used; only the ids are passed on.
		payment.launchWallet(activity, appId, merTradeNo, serialId);
	}

	@Override
	public void onResult(String resultCode, String serialId, String info,String merTradeNo) {
		String code, msg;
		// 461 maps to SM103, API997 to SM102, API998 to SM100 and API999 to SM999, and any other
		// code, such as 200, maps to SM101. Each message comes from MessageLookup.
		if (resultCode.equals("461")) {
			code = "SM103";
			msg = MessageLookup.getMessage("SM103", activity);
		} else if (resultCode.equals("API997")) {
			code = "SM102";
			msg = MessageLookup.getMessage("SM102", activity);
		} else if (resultCode.equals("API998")) {
			code = "SM100";
			msg = MessageLookup.getMessage("SM100", activity);
		} else if (resultCode.equals("API999")) {
			code = "SM999";
			msg = MessageLookup.getMessage("SM999", activity);
		} else {
			code = "SM101";
			msg = MessageLookup.getMessage("SM101", activity);
		}
		listener.onComplete(code,msg,merTradeNo);
	}
}

/*
 * Receives the PaymentCallback result, wraps the code, trade number and message in a
 * PaymentResult, and posts a ResultFailNotifier to the activity's UI thread.
 */
package com.qualevia.tapngosdk;

import com.qualevia.tapngosdk.callback.PaymentCallback;

/**
 * a listener for the activity to recv the result callback
 */
class WalletResultListener implements PaymentCallback {

	final TapNGoPaymentActivity activity;

	WalletResultListener(TapNGoPaymentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onComplete(String resultCode, String msg, String merTradeNo) {
		PaymentResult result = new PaymentResult(resultCode, merTradeNo, msg);
		this.activity.runOnUiThread(new ResultFailNotifier(this, result));
	}
}

/*
 * Posts a wallet-callback result to the payment activity: run logs the result code, then hands the
 * result to the activity's onPaymentFail.
 */
package com.qualevia.tapngosdk;

import com.qualevia.tapngosdk.PaymentLogSink;

class ResultFailNotifier implements Runnable {
	final PaymentResult result;
	final WalletResultListener owner;
	
	ResultFailNotifier(WalletResultListener owner, PaymentResult result){
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		PaymentLogSink.log("onPaymentFail, result code:" + result.resultCode);
		owner.activity.onPaymentFail(result);
	}
}

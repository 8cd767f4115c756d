/*
 * Delivers a payment result on the UI thread: it logs the result code, then hands the result to
 * the manager's callback if one is set.
 */
package com.utils;

class PaymentFailRunnable implements Runnable {
    final PaymentResultBridge listener;
    final com.qualevia.tapngosdk.PaymentResult result;

    PaymentFailRunnable(PaymentResultBridge resultBridge, com.qualevia.tapngosdk.PaymentResult result) {
        this.listener = resultBridge;
        this.result = result;
    }

    @Override
    public void run() {
        com.qualevia.tapngosdk.PaymentLogSink.log("onPaymentFail, result code:" + this.result.getResultCode());
        // The callback is read when run() executes, not when the runnable was posted.
        if(this.listener.host.callback != null) {
            this.listener.host.callback.onPaymentResult(this.result);
        }

    }
}

/*
 * Receives the SDK's completion callback, wraps it in a PaymentResult and posts delivery to the
 * manager activity's UI thread.
 */
package com.utils;

class PaymentResultBridge implements com.qualevia.tapngosdk.callback.PaymentCallback {
    final PaymentManager host;

    PaymentResultBridge(PaymentManager paymentManager) {
        this.host = paymentManager;
    }

    @Override
    public void onComplete(String code, String message, String extra) {
        // PaymentResult takes extra before message, so the arguments are reordered here.
        com.qualevia.tapngosdk.PaymentResult result = new com.qualevia.tapngosdk.PaymentResult(code, extra, message);
        this.host.activity.runOnUiThread(new PaymentFailRunnable(this, result));
    }
}

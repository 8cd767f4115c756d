package com.utils;

class PaymentResultBridge implements com.qualevia.tapngosdk.e.a_2 {
    final PaymentManager host;

    PaymentResultBridge(PaymentManager paymentManager) {
        this.host = paymentManager;
    }

    @Override
    public void a(String code, String message, String extra) {
        // Extra is passed before message, not in the order received. The result is then handed to
        // the UI thread.
        com.qualevia.tapngosdk.b_2 result = new com.qualevia.tapngosdk.b_2(code, extra, message);
        this.host.activity.runOnUiThread(new PaymentFailRunnable(this, result));
    }
}

package com.utils;

class PaymentFailRunnable implements Runnable {
    final PaymentResultBridge listener;
    final com.qualevia.tapngosdk.b_2 result;

    PaymentFailRunnable(PaymentResultBridge resultBridge, com.qualevia.tapngosdk.b_2 result) {
        this.listener = resultBridge;
        this.result = result;
    }

    @Override
    public void run() {
        // The code is logged first. The result is forwarded only when the host has a callback,
        // otherwise only the log entry remains.
        com.qualevia.tapngosdk.h.a_2.a("onPaymentFail, result code:" + this.result.d());
        if(this.listener.host.callback != null) {
            this.listener.host.callback.onPaymentFail(this.result);
        }

    }
}

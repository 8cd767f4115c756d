/*
 * Dismisses the payment fragment held by its PaymentResultReceiver, which posts this runnable 500
 * ms after a MASTERCARD_BIND_RESULT broadcast.
 */
package com.calberio.portal.Paymen;

/**
 * 支付关闭运行代码
 */
class PaymentDismissRunnable implements Runnable {
    final PaymentResultReceiver receiver;

    PaymentDismissRunnable(PaymentResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.fragment.dismiss();
    }
}

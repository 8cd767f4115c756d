/*
 * Repeats the order query with the orderId and payCode the fragment holds at run time, with the
 * same body as PaymentRefreshRunnable2.
 */
package com.calberio.portal.Paymen;

/**
 * 支付刷新运行代码3
 */
class PaymentRefreshRunnable3 implements Runnable {
    final PaymentDialogFragment fragment;

    PaymentRefreshRunnable3(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.queryOrder(this.fragment.orderId, this.fragment.payCode);
    }
}

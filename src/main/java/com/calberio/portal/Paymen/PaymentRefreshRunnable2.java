/*
 * Queries the order again with the fragment's orderId and payCode, read when the runnable runs
 * rather than when it is created.
 */
package com.calberio.portal.Paymen;

/**
 * 支付刷新运行代码2
 */
class PaymentRefreshRunnable2 implements Runnable {
    final PaymentDialogFragment fragment;

    PaymentRefreshRunnable2(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.queryOrder(this.fragment.orderId, this.fragment.payCode);
    }
}

/*
 * Reloads the card list by calling loadMasterCardList on the payment fragment when run.
 */
package com.calberio.portal.Paymen;

/**
 * 支付刷新运行代码
 */
class PaymentRefreshRunnable implements Runnable {
    final PaymentDialogFragment fragment;

    PaymentRefreshRunnable(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadMasterCardList();
    }
}

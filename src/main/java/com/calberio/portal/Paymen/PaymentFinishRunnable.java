/*
 * Finishes a successful payment. If a result listener is set, it saves the selected pay channel
 * and reports the amount and the order's data_type. It then dismisses the fragment in either case.
 */
package com.calberio.portal.Paymen;

import com.model.ApiClient;

/**
 * 支付完成运行代码
 */
class PaymentFinishRunnable implements Runnable {
    final PaymentResultReceiver receiver;

    PaymentFinishRunnable(PaymentResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Without a listener, the channel is not saved and the fragment is only dismissed.
        if (this.receiver.fragment.paymentResultListener != null) {
            ApiClient.getInstance(this.receiver.fragment.getActivity()).saveChannel(this.receiver.fragment.selectedPayChannel);
            this.receiver.fragment.paymentResultListener.onPaySuccessWithType(this.receiver.fragment.amount, this.receiver.fragment.orderData.optInt("data_type"));
        }
        this.receiver.fragment.dismiss();
    }
}

package com.calberio.portal.Paymen;

import com.model.ApiClient;

/**
 * Reports a paid Alipay order the same way as a WeChat one: the channel is saved, the listener
 * hears of the amount, and the dialog closes.
 */
class AlipaySuccessRunnable implements Runnable {
    final AlipayResultHandler handler;

    AlipaySuccessRunnable(AlipayResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PaymentDialogFragment fragment = this.handler.fragment;
        if (fragment.paymentResultListener != null) {
            ApiClient.getInstance(fragment.getActivity()).saveChannel(fragment.selectedPayChannel);
            fragment.paymentResultListener.onPaySuccessWithType(fragment.amount, fragment.orderData.optInt("data_type"));
        }
        fragment.dismiss();
    }
}

package com.calberio.portal.Paymen;

import com.utils.DialogUtils;

/**
 * Tap and Go支付错误监听器
 */
class TapAndGoErrorListener implements com.utils.PaymentManager.PaymentResultListener {
    final PaymentDialogFragment fragment;

    /**
     * 构造函数
     * @param fragment 支付对话框碎片
     */
    TapAndGoErrorListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 支付结果回调
     * @param paymentResult 支付结果
     */
    @Override
    public void onPaymentResult(com.qualevia.tapngosdk.PaymentResult paymentResult) {
        // Only shows paymentResult.getMessage() as a toast; the dialog stays open and nothing is retried.
        DialogUtils.showToast(paymentResult.getMessage());
    }
}

package com.calberio.portal.Paymen;

import com.utils.DialogUtils;

/**
 * 支付监听器类，用于处理支付成功或失败的回调
 */
class TapAndGoPayListener implements PaymentActivity.PaymentResultListener {
    final PaymentDialogFragment fragment;

    /**
     * 构造函数
     * @param fragment 支付对话框碎片
     */
    TapAndGoPayListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 支付成功的回调方法
     * @param paymentResult 支付结果
     */
    @Override
    public void onPaymentSuccess(com.qualevia.tapngosdk.PaymentResult paymentResult) {
        // Success checks the card binding rather than querying the order.
        this.fragment.queryCardBinding();
    }

    /**
     * 支付失败的回调方法
     * @param paymentResult 支付结果
     */
    @Override
    public void onPaymentFail(com.qualevia.tapngosdk.PaymentResult paymentResult) {
        // Failure only shows paymentResult.getMessage() as a toast; the dialog stays open.
        DialogUtils.showToast(paymentResult.getMessage());
    }
}

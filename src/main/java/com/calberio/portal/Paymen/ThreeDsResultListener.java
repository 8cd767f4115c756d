/*
 * Handles the Stripe three-D Secure source for a card payment in PaymentDialogFragment. A
 * chargeable source is charged at once through submitCardPayment. Any other status stores the
 * source on the fragment and sends its id to submitThreeDsPayment. Errors dismiss the fragment and
 * show the exception message, while a null source closes only the loading dialog and shows
 * payment_3ds_error3.
 */
package com.calberio.portal.Paymen;

import android.annotation.SuppressLint;

import com.calberio.portal.R;
import com.utils.Logger;

/**
 * 3DS支付结果回调监听器
 */
class ThreeDsResultListener implements com.stripe.android.SourceCallback {
    final PaymentDialogFragment fragment;

    /**
     * 构造函数
     * @param fragment 支付对话框碎片
     */
    ThreeDsResultListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 3DS支付出错时的回调
     * @param exception 异常信息
     */
    @Override
    public void onError(Exception exception) {
        // The whole fragment is dismissed before the message is shown, unlike the null-source
        // case, which closes only the loading dialog.
        fragment.dismiss();
        Logger.print("3ds===安全源錯誤,支付中止" + exception.getMessage());
        fragment.showMessageDialog(exception.getMessage(), null, null);
    }

    /**
     * 3DS支付源返回后的回调
     * @param source Stripe支付源对象
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onSuccess(com.stripe.android.model.Source source) {
        if (source != null) {
            if (source.getStatus().equals("chargeable")) {
                Logger.print("3ds===直接取支付");
                // cardIdSelected is set to the source id on both branches before the submit call.
                fragment.cardIdSelected = source.getId();
                fragment.submitCardPayment();
            } else {
                Logger.print("3ds===去請求服務器");
                fragment.stripePaymentMethod = source;
                fragment.cardIdSelected = source.getId();
                fragment.submitThreeDsPayment(source.getId());
            }
        } else {
            fragment.loadingDialog.dismiss();
            fragment.showMessageDialog(fragment.getString(R.string.payment_3ds_error3), null, null);
            Logger.print("3ds===安全源為空");
        }
    }
}

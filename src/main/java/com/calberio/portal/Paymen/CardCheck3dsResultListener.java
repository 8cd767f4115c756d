/*
 * Handles the Stripe source check made while adding a card. On an error or a null source it
 * removes the loading dialog and shows a message. Otherwise it reads the card's three-D Secure
 * status. "not_supported" submits the card straight away through submitCardInfo. Four listed
 * statuses open PaymentCheckPayActivity for result with request code 102, carrying the entered
 * card fields. Any other value stops with an error dialog.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utils.Logger;

/**
 * 检查卡3DS结果监听器
 */
class CardCheck3dsResultListener implements com.stripe.android.SourceCallback {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    CardCheck3dsResultListener(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 3DS检查出错时的回调
     * @param exception 异常信息
     */
    @Override
    public void onError(Exception exception) {
        this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
        Logger.print("3ds檢查卡出錯" + exception.getMessage());
        // The exception message is both logged and shown to the user as it is.
        this.activity.showMsgDialog(exception.getMessage(), null, null);
    }

    /**
     * 3DS检查返回后的回调
     * @param source Stripe支付源对象
     */
    @Override
    public void onSuccess(com.stripe.android.model.Source source) {
        Intent intent = new Intent(this.activity, PaymentCheckPayActivity.class);
        // Spaces typed into the card number are stripped, so "4242 4242" is sent as "42424242".
        intent.putExtra("cardNum", this.activity.cardNum.replaceAll(" ", ""));
        intent.putExtra("userName", this.activity.userName);
        intent.putExtra("expDate", this.activity.expDate);
        intent.putExtra("cardCVC", this.activity.cardCVC);
        if (source != null) {
            // The source must be a card source, because getSourceTypeModel is cast to
            // SourceCardData to read its three-D Secure status.
            String res = ((com.stripe.android.model.SourceCardData) source.getSourceTypeModel()).getThreeDSecureStatus();
            // Required, optional, recommended and unknown all take the same path: remove the
            // loading dialog, log the source status and start the verification screen.
            if ("required".equals(res)) {
                this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
                Logger.print("3ds:required source = " + source.getStatus());
                this.activity.startActivityForResult(intent, 102);
            } else if ("optional".equals(res)) {
                this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
                Logger.print("3ds:optional source = " + source.getStatus());
                this.activity.startActivityForResult(intent, 102);
            } else if ("recommended".equals(res)) {
                this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
                Logger.print("3ds:recommended source = " + source.getStatus());
                this.activity.startActivityForResult(intent, 102);
            } else if ("not_supported".equals(res)) {
                // Only this branch leaves the loading dialog showing, because submitCardInfo
                // continues the bind without a verification screen.
                this.activity.submitCardInfo();
            } else if ("unknown".equals(res)) {
                this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
                Logger.print("3ds:unknown source = " + source.getStatus());
                this.activity.startActivityForResult(intent, 102);
            } else {
                // Any other status, null included, aborts with payment_3ds_error1.
                this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
                this.activity.showMsgDialog(this.activity.getString(R.string.payment_3ds_error1), null, null);
                Logger.print("3ds卡狀態信息有誤，中止支付");
            }
        } else {
            // A null source gets its own message, payment_3ds_error2.
            this.activity.removeDialog(BaseActivity.DIALOG_LOADING);
            this.activity.showMsgDialog(this.activity.getString(R.string.payment_3ds_error2), null, null);
            Logger.print("3ds檢查卡返回為空");
        }
    }
}

/*
 * Confirm callback for a MsgDialog: confirming finishes the activity passed to the constructor,
 * closing that screen.
 */
package com.calberio.portal.Paymen.coupon;

import com.calberio.portal.widget.MsgDialog;

class FinishDialogListener implements MsgDialog.ConfirmCallback {

    final PaymentCouponMastercardActivity activity;

    FinishDialogListener(PaymentCouponMastercardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

}

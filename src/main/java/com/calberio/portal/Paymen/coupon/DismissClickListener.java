/*
 * Dismisses the dialog passed to its constructor whenever the view it is attached to is clicked;
 * the clicked view itself is ignored.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{

    final PaymentCouponMastercardActivity activity;

    final Dialog dialog;

    DismissClickListener(PaymentCouponMastercardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}

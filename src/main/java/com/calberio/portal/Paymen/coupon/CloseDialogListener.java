/*
 * Dismisses the dialog passed to the constructor when the bound view is tapped, without logging an
 * event or starting any screen.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener{
    final PaymentCouponFragment activity;
    final Dialog dialog;

    CloseDialogListener(PaymentCouponFragment activity,Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}

/*
 * Click handler that only dismisses the dialog it was built with; it logs no event and starts no
 * screen.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    final PaymentCouponFragment activity;
    final Dialog dialog;

    DismissDialogListener(PaymentCouponFragment activity,Dialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}

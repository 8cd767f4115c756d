/*
 * On tap, starts PaymentCouponMastercardActivity from the host activity with no extras, unlike the
 * dialog listeners, which pass a url extra.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Intent;
import android.view.View;

class OpenMastercardClickListener implements View.OnClickListener{
    final PaymentCouponFragment activity;

    OpenMastercardClickListener(PaymentCouponFragment activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.startActivity(new Intent(activity.hostActivity,PaymentCouponMastercardActivity.class));
    }
}

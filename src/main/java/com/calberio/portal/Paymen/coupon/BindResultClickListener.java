/*
 * On click, sends a broadcast with action MASTERCARD_BIND_RESULT through the given activity and
 * then finishes that activity, in that order.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Intent;
import android.view.View;

class BindResultClickListener implements View.OnClickListener{

    final PaymentCouponMastercardActivity activity;

    BindResultClickListener(PaymentCouponMastercardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent bindResult = new Intent("MASTERCARD_BIND_RESULT");
        activity.sendBroadcast(bindResult);
        activity.finish();
    }

}

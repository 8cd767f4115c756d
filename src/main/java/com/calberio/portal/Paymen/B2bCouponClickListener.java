/*
 * Handles the coupon button of a payment popup: it logs a click event, opens
 * PaymentCouponMastercardActivity with the b2b activity URL, then closes the popup.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;

class B2bCouponClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final Dialog dialog;

    B2bCouponClickListener(PaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.trackEvent("", "", "calberio_pay_popup_coupon_click", "");
        Intent intent = new Intent(activity, PaymentCouponMastercardActivity.class);
        // optString gives an empty string when couponInfo lacks this key, so the opened screen
        // then gets "" as its url extra.
        intent.putExtra("url", activity.couponInfo.optString("b2b_activity_url"));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}

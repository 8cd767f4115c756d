/*
 * Handles the popup's coupon button: it records a click event, opens the Mastercard coupon page
 * with the campaign's url, then closes the popup.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;

import org.json.JSONObject;

/**
 * Opens the coupon page at the campaign's "b2b_activity_url" and closes the popup.
 */
class ReceiveB2bCouponListener implements View.OnClickListener {
    final BankCardActivity activity;
    final JSONObject object;
    final Dialog dialog;

    ReceiveB2bCouponListener(BankCardActivity activity, JSONObject object, Dialog dialog) {
        this.activity = activity;
        this.object = object;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.trackEvent("", "", "calberio_pay_popup_coupon_click", "");
        Intent intent = new Intent(activity, PaymentCouponMastercardActivity.class);
        // optString gives an empty string when the key is missing, so the page then gets an empty
        // url extra rather than none.
        intent.putExtra("url", object.optString("b2b_activity_url"));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}

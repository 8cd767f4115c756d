/*
 * Handles a tap in the coupon activity dialog: logs a click event through the host activity, opens
 * PaymentCouponMastercardActivity with the b2b activity link as the "url" extra, then dismisses
 * the dialog.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;

import org.json.JSONObject;

class B2bActivityClickListener implements View.OnClickListener{
    final PaymentCouponFragment activity;
    final JSONObject object;
    final Dialog dialog;

    B2bActivityClickListener(PaymentCouponFragment activity,JSONObject object,Dialog dialog){
        this.activity = activity;
        this.object = object;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        ((BaseActivity) activity.hostActivity).trackEvent("","","calberio_pay_popup_coupon_click","");
        Intent intent = new Intent(activity.hostActivity,PaymentCouponMastercardActivity.class);
        // optString returns an empty string when b2b_activity_url is absent, so the extra is never
        // null.
        intent.putExtra("url",object.optString("b2b_activity_url"));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}

package com.calberio.portal.Paymen;

import android.view.View;

import org.json.JSONObject;

/**
 * Once the coupon campaign has loaded, the banner opens the campaign popup with it.
 */
class CouponImageClickListener implements View.OnClickListener {
    final BankCardActivity activity;
    final JSONObject data;

    CouponImageClickListener(BankCardActivity activity, JSONObject data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        activity.showCouponDialog(data);
    }
}

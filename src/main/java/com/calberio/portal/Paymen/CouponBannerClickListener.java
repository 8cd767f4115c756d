package com.calberio.portal.Paymen;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;

/**
 * Before the coupon campaign has loaded, the banner opens the Mastercard coupon page without a url
 * extra.
 */
class CouponBannerClickListener implements View.OnClickListener {
    final BankCardActivity activity;

    CouponBannerClickListener(BankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PaymentCouponMastercardActivity.class));
    }
}

/*
 * Turns a tap on a selectable coupon into the selection screen's result: the tag is used as an
 * index into couponArray, and the chosen coupon plus the whole array are returned as JSON strings
 * with RESULT_OK before the screen closes.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.widget.ImageItemView;

class CouponSelectItemClickListener implements ImageItemView.ItemClickListener {
    final PaymentCouponSelectActivity activity;

    CouponSelectItemClickListener(PaymentCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int tag, View v) {
        Intent intent = new Intent();
        intent.putExtra("data", activity.couponArray.optJSONObject(tag).toString());
        intent.putExtra("couponArray", activity.couponArray.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

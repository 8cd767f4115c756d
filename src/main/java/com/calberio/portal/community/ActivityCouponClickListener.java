package com.calberio.portal.community;

import android.view.View;

import org.json.JSONArray;

/**
 * Holds the coupon array captured when the row was bound and passes it unchanged to applyTagSelection.
 */
class ActivityCouponClickListener implements View.OnClickListener {
    final ActivityListActivity activity;
    final JSONArray coupons;

    ActivityCouponClickListener(ActivityListActivity activityListActivity, JSONArray couponArray) {
        this.activity = activityListActivity;
        this.coupons = couponArray;
    }

    @Override
    public void onClick(View view) {
        this.activity.applyTagSelection(this.coupons);
    }
}

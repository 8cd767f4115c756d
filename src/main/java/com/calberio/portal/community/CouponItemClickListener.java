/*
 * Opens the detail screen for the coupon-related row at a position captured when the listener was
 * made.
 */
package com.calberio.portal.community;

import android.view.View;

class CouponItemClickListener implements View.OnClickListener {
    final CouponAboutActivity.CouponRelatedAdapter holder;
    final int position;

    CouponItemClickListener(CouponAboutActivity.CouponRelatedAdapter couponRelatedAdapter, int i) {
        this.holder = couponRelatedAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The id, the whole row object and the type are all read from data at click time. optInt
        // gives 0 when type is missing.
        this.holder.context.startActivity(ActivityClassDetailActivity.createIntent(this.holder.context, this.holder.data.optJSONObject(this.position).optString("id"), this.holder.data.optJSONObject(this.position), this.holder.data.optJSONObject(this.position).optInt("type")));
    }
}

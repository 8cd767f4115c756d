/*
 * Feeds list gestures into CouponAboutActivity's request flow. Row clicks and page changes are
 * ignored.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CouponListListener implements FullListView.Listener {
    final CouponAboutActivity activity;

    CouponListListener(CouponAboutActivity couponAboutActivity) {
        this.activity = couponAboutActivity;
    }

    @Override
    public void onItemClick(AdapterView<?>adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Refresh resets pageNo to 1 and sets loading to true before requesting.
        this.activity.pageNo = 1;
        this.activity.loading = true;
        this.activity.requestCouponActivities();
    }

    @Override
    public void onRetry() {
        // Retry leaves pageNo unchanged, sets loading to false and requests again.
        this.activity.loading = false;
        this.activity.requestCouponActivities();
    }

    @Override
    public void onPageChanged(int page) {
    }
}

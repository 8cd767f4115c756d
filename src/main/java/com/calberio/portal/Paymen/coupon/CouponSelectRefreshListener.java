/*
 * Pull-to-refresh on the coupon selection list re-sends the order amount request through
 * requestCouponList; retry, item clicks and page changes do nothing, as that list has no paging.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CouponSelectRefreshListener implements FullListView.Listener {
    final PaymentCouponSelectActivity activity;

    CouponSelectRefreshListener(PaymentCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestCouponList();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int page) {
    }
}

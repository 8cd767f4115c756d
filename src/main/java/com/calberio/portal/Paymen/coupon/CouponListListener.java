/*
 * Drives paging for PaymentCouponActivity: both callbacks request ten coupons per page for the
 * current user and deliver the reply to the activity's onTaskResult, where the refreshing flag
 * decides between replacing and appending the list.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.widget.FullListView;

import java.util.HashMap;

class CouponListListener implements FullListView.Listener {
    final PaymentCouponActivity activity;

    CouponListListener(PaymentCouponActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and marks the reply as a replacement of the whole list.
        activity.page = 1;
        activity.refreshing = true;
        HashMap<String, Object> params = ApiClient.buildUserCouponListParams2(
                ApiClient.getInstance(activity).getCurrentUserId(), 2, activity.page, 10);
        ApiClient.getInstance(activity).executeTask(params, activity);

    }


    @Override
    public void onRetry() {
        // Cleared so the reply for the stored page is appended to the coupons already shown.
        activity.refreshing = false;
        HashMap<String, Object> params = ApiClient.buildUserCouponListParams2(
                ApiClient.getInstance(activity).getCurrentUserId(), 2, activity.page, 10);
        ApiClient.getInstance(activity).executeTask(params, activity);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int page) {
    }
}

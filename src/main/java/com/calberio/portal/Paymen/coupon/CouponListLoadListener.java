/*
 * Connects the coupon FullListView to the fragment. A pull-to-refresh resets paging to the first
 * page, marks the fragment refreshing, and reloads both the coupon list and the user's coupons. A
 * retry only clears the refreshing flag.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CouponListLoadListener implements FullListView.Listener{
    final PaymentCouponFragment activity;

    CouponListLoadListener(PaymentCouponFragment activity){
        this.activity = activity;
    }

    /**
     * Page changes and item clicks from the list are ignored here.
     */
    @Override
    public void onPageChanged(int page){

    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){

    }

    @Override
    public void onRefresh(){
        activity.page = 1;
        activity.refreshing = true;
        activity.loadCouponList();
        activity.requestUserCoupons();
    }

    @Override
    public void onRetry(){
        activity.refreshing = false;
    }
}

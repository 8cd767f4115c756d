/*
 * Item click listener whose onItemClick ignores both the index and the view, so any item tap it
 * receives has no effect.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;

import com.calberio.portal.widget.ImageItemView;

class EmptyCouponItemListener implements ImageItemView.ItemClickListener{
    final PaymentCouponFragment activity;

    EmptyCouponItemListener(PaymentCouponFragment activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index,View v){
    }
}

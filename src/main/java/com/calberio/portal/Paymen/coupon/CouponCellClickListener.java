/*
 * Forwards a click on a coupon cell to the cell's item listener, reading the cell's position and
 * listener at click time, so rebinding changes both.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;

class CouponCellClickListener implements View.OnClickListener {
    final CouponListCell holder;

    CouponCellClickListener(CouponListCell holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        if(holder.itemClickListener != null) {
            holder.itemClickListener.onItemClick(holder.position, view);
        }
    }
}

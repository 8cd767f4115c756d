/*
 * Opens GoodsListActivity for the coupon held by CouponAboutActivity. It passes the couponId and a
 * title, and it starts through the activity's context.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;

class CouponGoodsClickListener implements View.OnClickListener {
    final CouponAboutActivity.CouponRelatedAdapter holder;

    CouponGoodsClickListener(CouponAboutActivity.CouponRelatedAdapter couponRelatedAdapter) {
        this.holder = couponRelatedAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.activity.context, GoodsListActivity.class);
        intent.putExtra("coupon_id", this.holder.activity.couponId);
        // The title is the third entry, at index 2, of the goods_detail_tab string array.
        intent.putExtra("title", this.holder.activity.context.getResources().getStringArray(R.array.goods_detail_tab)[2]);
        this.holder.activity.context.startActivity(intent);
    }
}

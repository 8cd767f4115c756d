/*
 * Handles the detail control of a coupon cell: a masked cell whose coupon status is not 2 acts
 * like a row click, otherwise the coupon's id opens a web rule page or the coupon detail screen.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.community.CouponAboutActivity;

import org.json.JSONObject;

class CouponDetailClickListener implements View.OnClickListener {
    final JSONObject coupon;
    final CouponListCell holder;

    CouponDetailClickListener(CouponListCell holder, JSONObject coupon) {
        this.holder = holder;
        this.coupon = coupon;
    }


    @Override
    public void onClick(View view) {
        // optInt yields 0 when status is absent, so a masked coupon without a status also takes
        // the click-forwarding branch.
        if (holder.maskEnabled && (coupon.optInt("status") != 2)) {
            if (holder.itemClickListener != null) {
                holder.itemClickListener.onItemClick(holder.position, view);
            }
        } else {
            // Type 1 coupons show their rules in WebViewActivity with the id appended to the page
            // address; every other type, including a missing one, opens CouponAboutActivity with
            // the id.
            if (coupon.optInt("coupon_type") == 1) {
                Intent intent = new Intent(holder.context, WebViewActivity.class);
                intent.putExtra("title", holder.context.getString(R.string.coupon_b2b_desc));
                intent.putExtra("url", "https://app.shop.example/front/page/eshop/coupon_rule_set.html?coupon_id=" + coupon.optString("id"));
                holder.context.startActivity(intent);
            } else {
                Intent intentDetail = new Intent(holder.context, CouponAboutActivity.class);
                intentDetail.putExtra("coupon_id", coupon.optString("id"));
                holder.context.startActivity(intentDetail);
            }
        }
    }
}

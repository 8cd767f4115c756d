/*
 * Click handler that opens the gift voucher detail screen. It passes the order's
 * order_gift_voucher_h5_url as the url extra, or an empty string when the order data has no such
 * field.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

class GiftVoucherClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    GiftVoucherClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GiftVoucherDetailActivity.class);
        intent.putExtra("url", activity.detailData.optString("order_gift_voucher_h5_url"));
        activity.startActivity(intent);
    }
}

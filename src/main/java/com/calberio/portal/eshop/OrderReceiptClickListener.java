package com.calberio.portal.eshop;

import android.view.View;

class OrderReceiptClickListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderReceiptClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the order's receipt_url through the activity's openUrl.
        activity.openUrl(activity.orderJson.optString("receipt_url"));
    }
}

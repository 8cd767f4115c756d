/*
 * Click handler that opens the cancel screen for the order shown by an OrderDetailActivity,
 * passing that order's JSON text as the "data" extra and waiting for a result under request code
 * 102.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderCancelClickListener(OrderDetailActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, EShopCancelActivity.class);
        intent.putExtra("data", this.activity.orderJson.toString());
        this.activity.startActivityForResult(intent, 102);
    }
}

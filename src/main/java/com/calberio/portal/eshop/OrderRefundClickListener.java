package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

class OrderRefundClickListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderRefundClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EShopRefundActivity.class);
        intent.putExtra("data", activity.orderJson.toString());
        intent.putExtra("detail", activity.detailData == null ? "" : activity.detailData.toString());
        // Order and detail travel as JSON strings, with a null detail sent as empty. Request code
        // 101 marks the result.
        activity.startActivityForResult(intent, 101);
    }
}

/*
 * Opens the comment list for the order shown, passing its data_type as dataType and its tradeno as
 * orderNumber. It reads orderJson at click time, so orderJson must be set by then.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

class OrderCommentClickListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderCommentClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,CommentListActivity.class);
        intent.putExtra("dataType",activity.orderJson.optInt("data_type"));
        intent.putExtra("orderNumber",activity.orderJson.optString("tradeno"));
        activity.startActivity(intent);
    }
}

/*
 * Opens the notice attached to an order, and does nothing when orderJson has no notice object. The
 * notice goes to ApiClient.setUserInfo instead of into the intent before NoticeDetailActivity
 * starts, and isPayRecord marks this launch.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;

class OrderNoticeClickListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderNoticeClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.orderJson.optJSONObject("notice") != null) {
            ApiClient.getInstance(activity.context).setUserInfo(activity.orderJson.optJSONObject("notice"));
            Intent intent = new Intent(activity.context, NoticeDetailActivity.class);
            intent.putExtra("isPayRecord", true);
            activity.context.startActivity(intent);
        }
    }
}

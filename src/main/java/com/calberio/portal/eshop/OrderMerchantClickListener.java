/*
 * Opens the supplier's store for the order shown. A data_type of 3 opens MerchantIndexActivity
 * with name and merchants_code. Any other type opens CommunityMerchantsActivity with name and
 * daily_channel_id as id.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

class OrderMerchantClickListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderMerchantClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.orderJson.optInt("data_type") == 3) {
            Intent intent = new Intent(activity.context, MerchantIndexActivity.class);
            intent.putExtra("name", activity.orderJson.optString("supplier_name"));
            // No schoolcode extra is sent, so MerchantIndexActivity falls back to the client's own
            // school code when it loads goods.
            intent.putExtra("merchants_code", activity.orderJson.optString("merchants_code"));
            activity.context.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, CommunityMerchantsActivity.class);
            intent.putExtra("name", activity.orderJson.optString("supplier_name"));
            intent.putExtra("id", activity.orderJson.optString("daily_channel_id"));
            activity.context.startActivity(intent);
        }
    }
}

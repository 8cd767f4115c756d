/*
 * Click handler that opens CommunityMerchantsActivity for the merchant object captured at
 * construction.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

import org.json.JSONObject;

class MerchantClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;
    final JSONObject merchantData;

    MerchantClickListener(DailyTopicAdapter2 adapter, JSONObject merchantData) {
        this.adapter = adapter;
        this.merchantData = merchantData;
    }

    @Override
    public void onClick(View v) {
        // Without merchant data the click does nothing.
        if (this.merchantData == null) {
            return;
        }
        Intent intent = new Intent(this.adapter.activity.context, CommunityMerchantsActivity.class);
        // name and id become empty strings when absent. The activity is started from the adapter
        // activity's context.
        intent.putExtra("name", this.merchantData.optString("name"));
        intent.putExtra("id", this.merchantData.optString("id"));
        this.adapter.activity.context.startActivity(intent);
    }
}

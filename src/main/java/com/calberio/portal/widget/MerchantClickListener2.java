/*
 * Opens a merchant page for a tapped item and picks the screen from the item's data_type.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.MerchantIndexActivity;

import org.json.JSONObject;

class MerchantClickListener2 implements View.OnClickListener {

    final ImageItemView owner;
    final JSONObject data;

    MerchantClickListener2(ImageItemView owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        // Only data_type 3 opens MerchantIndexActivity with merchants_code. Any other value,
        // including a missing key that optInt reads as 0, opens CommunityMerchantsActivity with
        // daily_channel_id sent as "id". Both send supplier_name as "name", which is empty when
        // the key is absent.
        if (data.optInt("data_type") == 3) {
            Intent intent = new Intent(owner.context, MerchantIndexActivity.class);
            intent.putExtra("name", data.optString("supplier_name"));
            intent.putExtra("merchants_code", data.optString("merchants_code"));
            owner.context.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.context, CommunityMerchantsActivity.class);
            intent.putExtra("name", data.optString("supplier_name"));
            intent.putExtra("id", data.optString("daily_channel_id"));
            owner.context.startActivity(intent);
        }
    }
}

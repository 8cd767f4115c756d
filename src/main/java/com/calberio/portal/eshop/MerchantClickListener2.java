/*
 * Opens MerchantIndexActivity for the merchant JSON bound to a row of EShopMerchantActivity's
 * MerchantAdapter, passing its name and merchants_code; optString turns a missing key into an
 * empty string.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class MerchantClickListener2 implements View.OnClickListener {
    final EShopMerchantActivity.MerchantAdapter holder;
    final JSONObject merchant;

    MerchantClickListener2(EShopMerchantActivity.MerchantAdapter holder, JSONObject merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.activity.context, MerchantIndexActivity.class);
        intent.putExtra("name", this.merchant.optString("name"));
        intent.putExtra("merchants_code", this.merchant.optString("merchants_code"));
        this.holder.activity.startActivity(intent);
    }
}

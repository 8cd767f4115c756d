/*
 * Routes a tap on a cart merchant to one of two screens by its "goods_b2c" value. A value of 0,
 * which a missing or non-numeric value also gives, opens MerchantIndexActivity with the merchant's
 * name and code. Any other value opens CommunityMerchantsActivity with the name and id of the
 * nested "channel" object.
 */
package com.calberio.portal.eshop.goods;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.MerchantIndexActivity;

import org.json.JSONObject;

class MerchantLinkListener implements View.OnClickListener {
    final ShoppingCartCell adapter;
    final JSONObject merchant;

    MerchantLinkListener(ShoppingCartCell adapter, JSONObject merchant) {
        this.adapter = adapter;
        this.merchant = merchant;
    }

    public void onClick(View view) {
        if (this.merchant.optInt("goods_b2c") == 0) {
            Intent intent = new Intent(this.adapter.context, MerchantIndexActivity.class);
            intent.putExtra("name", this.merchant.optString("merch_name"));
            intent.putExtra("merchants_code", this.merchant.optString("merch_code"));
            this.adapter.context.startActivity(intent);
            // The return keeps the community branch below from also starting.
            return;
        }
        // In this branch the merchant must carry a "channel" object, because its fields are read
        // without a null check.
        Intent intent = new Intent(this.adapter.context, CommunityMerchantsActivity.class);
        JSONObject channel = merchant.optJSONObject("channel");
        intent.putExtra("name", channel.optString("name"));
        intent.putExtra("id", channel.optString("id"));
        this.adapter.context.startActivity(intent);
    }
}

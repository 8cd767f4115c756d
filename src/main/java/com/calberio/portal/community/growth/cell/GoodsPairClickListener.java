/*
 * Opens the goods detail screen for the item on a page's second card, as GoodsClickListener does
 * for the first. It sets CalberioApp.defaultTabKey and passes "id", "name" and the "prices" value
 * as the "price" extra.
 */
package com.calberio.portal.community.growth.cell;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class GoodsPairClickListener implements View.OnClickListener {
    final JSONObject item;
    final GoodsPagerAdapter owner;

    GoodsPairClickListener(GoodsPagerAdapter ctx, JSONObject jsonData) {
        this.owner = ctx;
        this.item = jsonData;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CalberioApp.defaultTabKey = "growth_path_detail";
        // Missing keys reach the intent as empty strings, since optString returns "" for them.
        Intent intent = new Intent(this.owner.owner.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", this.item.optString("id"));
        intent.putExtra("name", this.item.optString("name"));
        intent.putExtra("price", this.item.optString("prices"));
        this.owner.owner.context.startActivity(intent);
    }
}

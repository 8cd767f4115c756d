/*
 * Opens the goods detail screen when the first card on a page built by GoodsPagerAdapter is
 * tapped. The intent carries the item's id and name, plus its "prices" value under the extra
 * "price"; optString turns missing keys into empty strings.
 */
package com.calberio.portal.community.growth.cell;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class GoodsClickListener implements View.OnClickListener {
    final JSONObject item;
    final GoodsPagerAdapter owner;

    GoodsClickListener(GoodsPagerAdapter ctx, JSONObject jsonData) {
        this.owner = ctx;
        this.item = jsonData;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CalberioApp.defaultTabKey = "growth_path_detail";
        Intent intent = new Intent(this.owner.owner.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", this.item.optString("id"));
        intent.putExtra("name", this.item.optString("name"));
        intent.putExtra("price", this.item.optString("prices"));
        this.owner.owner.context.startActivity(intent);
    }
}

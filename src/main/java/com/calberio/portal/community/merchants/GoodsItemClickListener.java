/*
 * Opens EShopGoodsDetailActivity for the tapped goods in GoodsListActivity, passing id, name and
 * price read from the adapter's data at that position.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class GoodsItemClickListener implements com.utils.widget.recycler.listener.OnItemClickListener {
    final GoodsListActivity activity;

    GoodsItemClickListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this.activity.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", ((JSONObject)this.activity.adapter.getAllData().get(position)).optString("id"));
        intent.putExtra("name", ((JSONObject)this.activity.adapter.getAllData().get(position)).optString("name"));
        // The price extra is read from the item's prices key.
        intent.putExtra("price", ((JSONObject)this.activity.adapter.getAllData().get(position)).optString("prices"));
        this.activity.context.startActivity(intent);
    }
}

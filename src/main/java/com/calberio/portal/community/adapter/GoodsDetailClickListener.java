/*
 * Opens the goods detail screen for one search result. On click it copies the entry's id, name and
 * price strings from the adapter's JSON data into Intent extras.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;

class GoodsDetailClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;
    final int position;

    GoodsDetailClickListener(SearchIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", adapter.data.optJSONObject(position).optString("id"));
        intent.putExtra("name", adapter.data.optJSONObject(position).optString("name"));
        // The "price" extra is filled from the item's "prices" key, so the key names on the two
        // sides differ.
        intent.putExtra("price", adapter.data.optJSONObject(position).optString("prices"));
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens the goods detail screen for a tapped search result, passing the item's id, name and price.
 */
package com.calberio.portal.community;

import android.content.Intent;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.utils.widget.recycler.listener.OnItemClickListener;

import org.json.JSONObject;

class GoodsItemClickListener implements OnItemClickListener {
    final CommunitySearchFragment parent;

    GoodsItemClickListener(CommunitySearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position) {
        Intent eshopIntent = new Intent(parent.hostActivity, EShopGoodsDetailActivity.class);
        // position indexes goodsAdapter.getAllData(); the price extra is read from the item's
        // prices key.
        eshopIntent.putExtra("id", ((JSONObject)(parent.goodsAdapter.getAllData().get(position))).optString("id"));
        eshopIntent.putExtra("name", ((JSONObject)(parent.goodsAdapter.getAllData().get(position))).optString("name"));
        eshopIntent.putExtra("price", ((JSONObject)(parent.goodsAdapter.getAllData().get(position))).optString("prices"));
        parent.hostActivity.startActivity(eshopIntent);
    }
}

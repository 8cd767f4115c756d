/*
 * Opens GoodsListActivity from the related-goods more button, passing the localized related-goods
 * title and an isEShop flag of true as extras. The activity is started from the adapter's context,
 * so that context must be able to launch activities.
 */
package com.calberio.portal.eshop.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;

class RelatedGoodsClickListener implements View.OnClickListener {
    final EShopIndexAdapter adapter;

    RelatedGoodsClickListener(EShopIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        intent.putExtra("title", adapter.context.getString(R.string.community_related_goods));
        intent.putExtra("isEShop", true);
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens GoodsListActivity in recommend mode when a community goods section is tapped, and titles
 * the list with the section's items_title.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.GoodsListActivity;

import org.json.JSONObject;

class CommunityGoodsClickListener implements View.OnClickListener
{
    final CommunityAdapter adapter;
    final JSONObject item;

    CommunityGoodsClickListener(CommunityAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        intent.putExtra("title", item.optString("items_title"));
        // Unlike the community service variant, this path always sets isRecommend and never sets a
        // sort order.
        intent.putExtra("isRecommend", true);
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens GoodsListActivity in sponsor mode for a goods section of the sponsor page. It passes
 * isSponsor, the section's id as sponsor_id and the section's items_title as the list title.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.GoodsListActivity;

import org.json.JSONObject;

class SponsorGoodsClickListener implements View.OnClickListener
{
    final SponsorDetailAdapter adapter;
    final JSONObject item;

    SponsorGoodsClickListener(SponsorDetailAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        intent.putExtra("isSponsor", true);
        // The id comes from the section object given at bind time, not from the adapter's
        // sponsorId.
        intent.putExtra("sponsor_id", item.optString(SponsorDetailAdapter.ID_KEY));
        intent.putExtra("title", item.optString(SponsorDetailAdapter.ITEMS_TITLE_KEY));
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens CommunityMerchantsActivity with the entry's "name" and "id" as extras. It starts the
 * activity from the context held by the SponsorGalleryAdapter's gallery field.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

import org.json.JSONObject;

class MerchantsClickListener implements View.OnClickListener {
    final SponsorGalleryAdapter adapter;
    final JSONObject item;

    MerchantsClickListener(SponsorGalleryAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.gallery.context, CommunityMerchantsActivity.class);
        intent.putExtra("name", this.item.optString("name"));
        intent.putExtra("id", this.item.optString("id"));
        this.adapter.gallery.context.startActivity(intent);
    }
}

/*
 * Opens CommunityMerchantsActivity for one sponsor entry, passing its name and id. The context
 * comes from the adapter's gallery field, and the behaviour matches MerchantsClickListener.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

import org.json.JSONObject;

class MerchantsCardClickListener implements View.OnClickListener {
        final SponsorGalleryAdapter adapter;
        final JSONObject item;

        MerchantsCardClickListener(SponsorGalleryAdapter adapter, JSONObject item) {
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

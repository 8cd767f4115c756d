/*
 * Responds to a tap on a sponsor class image. It records a tracking event with the sponsor id and
 * the tapped item's id. It then opens ActivityListActivity in sponsor-merchant mode, titled with
 * the merchant string, for that sponsor and item.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;

import org.json.JSONObject;

class SponsorItemClickListener implements View.OnClickListener {
    final SponsorClassAdapter adapter;
    final JSONObject item;

    SponsorItemClickListener(SponsorClassAdapter adapter, JSONObject dict) {
        this.adapter = adapter;
        this.item = dict;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) adapter.activity.context).trackEvent(CalberioApp.defaultTabKey, adapter.activity.sponsorId,
                "sponsor_content_view_id", item.optString("id"));

        // The item id passed here is the same one sent in the tracking event.
        Intent intent = ActivityListActivity.newSponsorIntent(adapter.activity.context,
                adapter.activity.getString(R.string.community_merchant), ActivityListActivity.CateType.SponsorMerchant,
                adapter.activity.sponsorId, item.optString("id"));
        adapter.activity.context.startActivity(intent);
    }
}

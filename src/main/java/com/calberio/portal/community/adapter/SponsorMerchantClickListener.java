/*
 * Opens ActivityListActivity in sponsor-merchant category mode for a merchant section, titled with
 * the localized community_merchant string and keyed by the section's id.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

import org.json.JSONObject;

class SponsorMerchantClickListener implements View.OnClickListener
{
    final SponsorDetailAdapter adapter;
    final JSONObject item;

    SponsorMerchantClickListener(SponsorDetailAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The last argument is always an empty string here; the id comes from the section object
        // bound with the row.
        Intent intent = ActivityListActivity.newSponsorIntent(adapter.context, adapter.context.getResources().getString(R.string.community_merchant), ActivityListActivity.CateType.SponsorMerchant, item.optString(SponsorDetailAdapter.ID_KEY), "");
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens the activity detail screen for a sponsor page activity row. Before opening it logs a
 * sponsor_content_view_id event tagged with the default tab key, the adapter's sponsorId and the
 * entry id. The adapter's context must be a BaseActivity, because it is cast to one for tracking.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.community.ActivityClassDetailActivity;

class SponsorActivityClickListener implements View.OnClickListener
{
    final SponsorDetailAdapter adapter;
    final int position;

    SponsorActivityClickListener(SponsorDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) adapter.context).trackEvent(CalberioApp.defaultTabKey, adapter.sponsorId, "sponsor_content_view_id", adapter.data.optJSONObject(this.position).optString("id"));
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context, adapter.data.optJSONObject(this.position).optString("id"), adapter.data.optJSONObject(this.position), adapter.data.optJSONObject(this.position).optInt("type"));
        adapter.context.startActivity(intent);
    }
}

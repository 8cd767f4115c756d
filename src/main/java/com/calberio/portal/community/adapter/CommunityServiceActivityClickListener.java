/*
 * Opens the activity detail screen for the CommunityServiceAdapter row it was bound to, reading
 * the id, object and type from the adapter's data.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityClassDetailActivity;

class CommunityServiceActivityClickListener implements View.OnClickListener
{
    final CommunityServiceAdapter adapter;
    final int position;

    CommunityServiceActivityClickListener(CommunityServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Because the lookup happens on click, a data array replaced after binding yields whatever
        // entry now sits at this position.
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context, adapter.data.optJSONObject(this.position).optString("id"), adapter.data.optJSONObject(this.position), adapter.data.optJSONObject(this.position).optInt("type"));
        adapter.context.startActivity(intent);
    }
}

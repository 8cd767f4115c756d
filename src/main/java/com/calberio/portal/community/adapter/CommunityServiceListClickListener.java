/*
 * Opens ActivityListActivity in merchants category mode for the query string fixed when the
 * listener was built, using the CommunityServiceAdapter's context to create and start the intent.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityListActivity;

class CommunityServiceListClickListener implements View.OnClickListener
{
    final CommunityServiceAdapter adapter;
    final String query;

    CommunityServiceListClickListener(CommunityServiceAdapter adapter, String query) {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityListActivity.newCateIntent(adapter.context, query, ActivityListActivity.CateType.Merchants);
        adapter.context.startActivity(intent);
    }
}

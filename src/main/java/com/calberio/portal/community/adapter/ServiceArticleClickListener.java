/*
 * Opens the article detail screen for one entry of the community service adapter's JSON data. It
 * passes the whole item and its "id" to DailyArticleDetailActivity.newIntent.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.daily.DailyArticleDetailActivity;

class ServiceArticleClickListener implements View.OnClickListener {
    final CommunityServiceAdapter adapter;
    final int position;

    ServiceArticleClickListener(CommunityServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is read when the click happens, not when the listener is created.
        Intent intent = DailyArticleDetailActivity.newIntent(adapter.context, adapter.data.optJSONObject(position),
                adapter.data.optJSONObject(position).optString("id"));
        adapter.context.startActivity(intent);
    }
}

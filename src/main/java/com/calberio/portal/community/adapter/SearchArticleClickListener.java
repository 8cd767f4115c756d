/*
 * Opens the article detail screen for the search result at the stored position. It passes the
 * whole JSON item and its "id" to DailyArticleDetailActivity.newIntent.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.daily.DailyArticleDetailActivity;

class SearchArticleClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;
    final int position;

    SearchArticleClickListener(SearchIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up at click time, so it reflects the adapter's current data.
        Intent intent = DailyArticleDetailActivity.newIntent(adapter.context, adapter.data.optJSONObject(position),
                adapter.data.optJSONObject(position).optString("id"));
        adapter.context.startActivity(intent);
    }
}

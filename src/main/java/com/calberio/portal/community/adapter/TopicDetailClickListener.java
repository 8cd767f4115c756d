package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.daily.DailyTopicDetailActivity;

/**
 * Opens the topic detail screen for a search result.
 */
class TopicDetailClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;
    final int position;

    TopicDetailClickListener(SearchIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item goes over as its JSON string, read at click time; newIntent returns the Intent
        // started here.
        adapter.context.startActivity(
                DailyTopicDetailActivity.newIntent(adapter.context, adapter.data.optJSONObject(position).toString()));
    }
}

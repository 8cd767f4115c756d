/*
 * Opens the article detail screen for one row of the topic adapter's list when that row is
 * clicked.
 */
package com.calberio.portal.daily;

import android.view.View;

import org.json.JSONObject;

class DailyArticleOpenClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;
    final int position;

    DailyArticleOpenClickListener(DailyTopicAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is looked up at click time by the position captured at construction.
        // optJSONObject gives null when the position is out of range or holds no object, and then
        // nothing happens.
        JSONObject articleData = this.adapter.activity.listItems.optJSONObject(this.position);
        if (articleData != null) {
            this.adapter.activity.trackEvent("", "", "specialtopic_view_artical", "");
            // A missing id becomes an empty string.
            String articleId = articleData.optString("id");
            this.adapter.activity.startActivity(DailyArticleDetailActivity.newIntent(this.adapter.activity.context, articleData, articleId));
        }
    }
}

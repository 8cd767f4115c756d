/*
 * List listener for the topic detail screen. Pull-to-refresh reloads the topic from page 1, and
 * retry reloads the articles. Item clicks and page changes are ignored.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class DailyTopicListListener2 implements FullListView.Listener {
    private final DailyTopicDetailActivity activity;

    DailyTopicListListener2(DailyTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // page is reset and hasLoadedTopic set to true before loadTopicDetail runs, so that call
        // sees the fresh values.
        this.activity.page = 1;
        this.activity.hasLoadedTopic = true;
        this.activity.loadTopicDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onRetry() {
        // Retry clears hasLoadedTopic before calling loadArticles.
        this.activity.hasLoadedTopic = false;
        this.activity.loadArticles();
    }
}

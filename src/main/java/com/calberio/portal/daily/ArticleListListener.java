/*
 * Connects a FullListView's pull-to-refresh and retry gestures to DailyArticleFragment2: refresh
 * resets paging and reloads the home feed, and retry fetches the next article page.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ArticleListListener implements FullListView.Listener {
    final DailyArticleFragment2 owner;
    ArticleListListener(DailyArticleFragment2 fragment) {
        owner = fragment;
    }
    @Override
    public void onRefresh() {
        // Page restarts at 1; the home result handler then increments it, so the next-page request
        // asks for page 2.
        owner.page = 1;
        owner.refreshing = true;
        owner.loadData();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRetry() {
        // Retry keeps the current page counter and only clears refreshing before requesting.
        owner.refreshing = false;
        owner.loadNextPage();
    }
}

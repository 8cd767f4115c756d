/*
 * Routes list gestures to DailyArticleFragment's requestArticles: refresh restarts at page 1 with
 * refreshing set, and retry repeats the request for the current page with refreshing cleared.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CateListListener implements FullListView.Listener {
    final DailyArticleFragment owner;
    CateListListener(DailyArticleFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onRefresh() {
        owner.page = 1;
        owner.refreshing = true;
        owner.requestArticles();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRetry() {
        owner.refreshing = false;
        owner.requestArticles();
    }
}

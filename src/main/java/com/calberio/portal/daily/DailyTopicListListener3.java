package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class DailyTopicListListener3 implements FullListView.Listener {
    final DailyTopicFragment2 owner;

    DailyTopicListListener3(DailyTopicFragment2 fragment) {
        owner = fragment;
    }

    /**
     * Refresh resets to page 1. Either flag sends it to the network; otherwise the list is
     * filled from cache.
     */
    public void onRefresh() {
        owner.page = 1;
        owner.refreshing = true;
        if (owner.includeCache || owner.forceRefresh) {
            owner.loadNextPage();
            return;
        } else {
            owner.loadFromCache();
            return;
        }
    }

    /**
     * Retry loads the next page with refreshing cleared, so it is not treated as a refresh.
     */
    public void onRetry() {
        owner.refreshing = false;
        owner.loadNextPage();
    }

    public void onPageChanged(int page) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

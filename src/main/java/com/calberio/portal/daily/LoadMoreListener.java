/*
 * Drives paging for DailyCollectFragment from list events by setting the fragment's page field
 * before calling its loadData.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class LoadMoreListener implements FullListView.Listener {
    final DailyCollectFragment fragment;

    LoadMoreListener(DailyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and passes true.
        fragment.page = 1;
        fragment.loadData(true);
    }

    @Override
    public void onRetry() {
        // Advances to the next page, then loads with false.
        fragment.page += 1;
        fragment.loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int currentPage) {
    }
}

/*
 * Drives paging for FilterContentActivity. Refresh restarts the filter at page 1, and each retry
 * submits the filter for the next page.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FilterRefreshListener implements FullListView.Listener {
    final FilterContentActivity activity;

    FilterRefreshListener(FilterContentActivity filterContentActivity) {
        this.activity = filterContentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?>adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        this.activity.isFirstPage = true;
        this.activity.page = 1;
        this.activity.submitFilter();
    }

    @Override
    public void onRetry() {
        this.activity.isFirstPage = false;
        // Each retry moves one page forward. For example, page 1 becomes 2 before submitFilter
        // runs.
        this.activity.page = this.activity.page + 1;
        this.activity.submitFilter();
    }

    @Override
    public void onPageChanged(int page) {
    }
}

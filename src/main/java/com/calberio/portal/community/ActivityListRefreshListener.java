/*
 * Drives paging for ActivityListActivity's list. A pull refresh restarts at page 1, a retry asks
 * for the next page, and row clicks and page changes are ignored.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ActivityListRefreshListener implements FullListView.Listener {
    final ActivityListActivity activity;

    ActivityListRefreshListener(ActivityListActivity activityListActivity) {
        this.activity = activityListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?>adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Refresh marks the load as the first page and resets the counter to 1.
        this.activity.firstPage = true;
        this.activity.pageNumber = 1;
        this.activity.loadListData();
    }

    @Override
    public void onRetry() {
        this.activity.firstPage = false;
        // Each retry advances the page by one. For example, pageNumber 2 becomes 3 before
        // loadListData runs.
        this.activity.pageNumber = this.activity.pageNumber + 1;
        this.activity.loadListData();
    }

    @Override
    public void onPageChanged(int page) {
    }
}

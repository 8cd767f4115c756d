/*
 * Drives paging for the author detail list. Pull-to-refresh resets the activity to page 1 with
 * firstPage set, then calls loadData. Retry clears firstPage and reloads while keeping the current
 * page. Page changes and item clicks do nothing.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class DailyAuthorListListener implements FullListView.Listener {
    final DailyAuthorDetailActivity activity;

    DailyAuthorListListener(DailyAuthorDetailActivity dailyAuthorDetailActivity) {
        activity = dailyAuthorDetailActivity;
    }

    public void onRefresh() {
        activity.page = 1;
        activity.firstPage = true;
        activity.loadData();
    }

    public void onRetry() {
        activity.firstPage = false;
        activity.loadData();
    }

    public void onPageChanged(int page) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

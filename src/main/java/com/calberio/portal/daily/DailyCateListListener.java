/*
 * Drives paging of DailyCateListActivity's list. A refresh resets page to 1 and sets firstPage; a
 * retry raises page by one and clears firstPage. Both then call loadPage, so the flags must be set
 * before it runs.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class DailyCateListListener implements FullListView.Listener {
    final DailyCateListActivity activity;

    DailyCateListListener(DailyCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onRefresh() {
        activity.firstPage = true;
        activity.page = 1;
        activity.loadPage();
    }

    @Override
    public void onRetry() {
        activity.firstPage = false;
        activity.page++;
        activity.loadPage();
    }
}

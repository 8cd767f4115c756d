/*
 * Feeds FullListView events into the search fragment's paging fields before each loadData call.
 * Refresh resets to page 1, and retry moves to the next page.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ListLoadListener implements FullListView.Listener {

    private final CommunitySearchFragment owner;

    ListLoadListener(CommunitySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // page and refreshing are set before loadData so the fragment reads the new values during
        // the load.
        owner.page = 1;
        owner.refreshing = true;
        owner.loadData();
    }

    @Override
    public void onRetry() {
        // Example: on page 3, a retry requests page 4 with refreshing cleared.
        owner.page += 1;
        owner.refreshing = false;
        owner.loadData();
    }

    @Override
    public void onPageChanged(int currentPage) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}

/*
 * Swipe-to-refresh handler for the search fragment. It marks a refresh, goes back to page 1, and
 * reloads through loadData.
 */
package com.calberio.portal.community;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CommunitySearchFragment owner;

    RefreshListener(CommunitySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.page = 1;
        owner.loadData();
    }

}

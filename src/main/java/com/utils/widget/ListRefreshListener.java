package com.utils.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull on a FullListView's refresh layout starts its refresh.
 */
class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FullListView owner;

    ListRefreshListener(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.startRefresh();
    }
}

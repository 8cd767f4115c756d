package com.utils.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull on a FullExpandableListView's refresh layout starts its refresh and asks its Listener
 * to reload.
 */
class ExpandableRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FullExpandableListView owner;

    ExpandableRefreshListener(FullExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.startRefresh();
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }
}

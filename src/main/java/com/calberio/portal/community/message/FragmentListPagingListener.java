/*
 * Drives the message fragment's paging by setting its page and refreshing fields before each
 * requestMessages call; page changes and item clicks are ignored.
 */
package com.calberio.portal.community.message;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

/**
 * Pull to refresh asks for the first page again; reading on asks for the next one.
 */
class FragmentListPagingListener implements FullListView.Listener {
    final NewMessageFragment fragment;

    FragmentListPagingListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and marks the load as a refresh.
        fragment.page = 1;
        fragment.refreshing = true;
        fragment.requestMessages();
    }

    @Override
    public void onRetry() {
        fragment.refreshing = false;
        // Each call moves one page on from the current one; refreshing is cleared, unlike in
        // onRefresh.
        fragment.page++;
        fragment.requestMessages();
    }

    @Override
    public void onPageChanged(int pageIndex) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

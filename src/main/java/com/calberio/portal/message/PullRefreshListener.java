/*
 * Pages the notice list: pull-to-refresh sets isRefreshing and goes back to page 1, while retry
 * clears isRefreshing and moves one page on; both then call loadNotices.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class PullRefreshListener implements FullListView.Listener {

    final NoticeListFragment owner;

    PullRefreshListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageChanged(int from) {

    }

    @Override
    public void onRefresh() {
        this.owner.isRefreshing = true;
        this.owner.page = 1;

        this.owner.loadNotices();
    }

    @Override
    public void onRetry() {
        this.owner.isRefreshing = false;
        this.owner.page++;

        this.owner.loadNotices();
    }
}

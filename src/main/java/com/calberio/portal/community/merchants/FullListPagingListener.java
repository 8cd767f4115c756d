/*
 * Drives paging for MerchantContentFragment's FullListView; item clicks and page changes are
 * ignored.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FullListPagingListener implements FullListView.Listener {
    final MerchantContentFragment fragment;

    FullListPagingListener(MerchantContentFragment merchantContentFragment) {
        this.fragment = merchantContentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int newPageIndex) {
    }

    /**
     * Refresh returns to page 1 with refreshing set, so the result replaces the fragment's rows.
     */
    @Override
    public void onRefresh() {
        this.fragment.refreshing = true;
        this.fragment.page = 1;
        this.fragment.loadData();
    }

    /**
     * onRetry moves to the next page with refreshing cleared, so the result is appended; from page
     * 2 it requests page 3.
     */
    @Override
    public void onRetry() {
        this.fragment.refreshing = false;
        ++this.fragment.page;
        this.fragment.loadData();
    }
}

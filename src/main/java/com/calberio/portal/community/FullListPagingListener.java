/*
 * Drives paging of CommunityHomeFragment's list. A refresh resets to page 1 and reloads, starting
 * with the banners, while a retry moves to the next page and loads more activities. Page changes
 * and item clicks are ignored.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FullListPagingListener implements FullListView.Listener {

    final CommunityHomeFragment host;

    FullListPagingListener(CommunityHomeFragment fff) {
        this.host = fff;
    }

    @Override
    public void onRefresh() {
        host.pageIndex = 1;
        host.isRefresh = true;
        host.loadBanners();
    }

    @Override
    public void onRetry() {
        host.isRefresh = false;
        host.pageIndex++;
        host.loadActivityNew();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}

/*
 * Swipe-to-refresh handler for RaiseHandFragment: sets pageIndex to 1 so the next list result
 * replaces the adapter's items, then calls loadBarrages.
 */
package com.calberio.portal.vod.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RaiseHandFragment fragment;

    RefreshListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;

        fragment.loadBarrages();
    }

}

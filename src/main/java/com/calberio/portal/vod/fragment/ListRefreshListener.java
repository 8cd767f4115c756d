/*
 * Handles swipe-to-refresh for RelatedVideoFragment: it sets the fragment's pageIndex to 1, then
 * calls loadRelatedVideos.
 */
package com.calberio.portal.vod.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RelatedVideoFragment fragment;

    ListRefreshListener(RelatedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadRelatedVideos();
    }

}

/*
 * Reloads the shared-video list on swipe-to-refresh without setting the spinner itself, because
 * the swipe gesture already shows it.
 */
package com.calberio.portal.vod.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class VodIndexRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final VodIndexFragment fragment;

    VodIndexRefreshListener(VodIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadVideos();
    }
}

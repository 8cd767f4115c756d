package com.calberio.portal.community.growth;

import com.utils.widget.refresh.PullRefreshLayout;

/**
 * Both pull callbacks are empty, so the start and end of a pull have no effect here.
 */
class GrowthFilterEmptyStateListener implements PullRefreshLayout.OnPullStateListener {

    private final GrowthFilterActivity activity;

    GrowthFilterEmptyStateListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPullEnd() {

    }
}

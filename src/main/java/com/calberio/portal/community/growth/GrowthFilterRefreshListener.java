package com.calberio.portal.community.growth;

import com.utils.widget.refresh.PullRefreshLayout;

class GrowthFilterRefreshListener implements PullRefreshLayout.OnPullRefreshListener {

    private final GrowthFilterActivity activity;

    GrowthFilterRefreshListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reloads the list with the current growthTagName and growthTagId, passing false.
        activity.refreshGrowthList(activity.growthTagName, activity.growthTagId, false);
    }
}

package com.calberio.portal.community.growth;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class GrowthFilterRefreshListener implements OnLoadMoreListener {

    private final GrowthFilterActivity activity;

    GrowthFilterRefreshListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Reloads the list with the current growthTagName and growthTagId, passing false.
        activity.refreshGrowthList(activity.growthTagName, activity.growthTagId, false);
    }
}

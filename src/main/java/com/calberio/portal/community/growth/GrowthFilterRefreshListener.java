package com.calberio.portal.community.growth;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class GrowthFilterRefreshListener implements OnLoadMoreListener {

    private final GrowthFilterActivity activity;

    GrowthFilterRefreshListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Loads the next page for the current tag id and name, passing false.
        activity.loadGrowthList(activity._tagId, activity._tagName, false);
    }
}

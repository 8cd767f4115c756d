package com.calberio.portal.community.growth;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

/**
 * Callbacks of the growth detail full list view
 */
class GrowthDetailLoadMoreListener implements FullListView.Listener {

    private final GrowthDetailActivity activity;

    GrowthDetailLoadMoreListener(GrowthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int position) {
        // do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // do nothing
    }

    @Override
    public void onRetry() {
        // Asks for page pageIndex of the tag list; each data-list result advances pageIndex by one.
        activity.loadTagList(activity.tagDirectoryId, activity.levelId);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the tag list, not the directory.
        activity.loadTagList(activity.tagDirectoryId, activity.levelId);
    }
}

/*
 * Receives the growth filter list's no-more-items show and click callbacks, and does nothing in
 * response to either.
 */
package com.calberio.portal.community.growth;

import com.utils.widget.recycler.listener.OnNoMoreListener;

class GrowthFilterEmptyStateListener implements OnNoMoreListener {

    private final GrowthFilterActivity activity;

    GrowthFilterEmptyStateListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onNoMoreClick() {

    }
}

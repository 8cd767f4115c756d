package com.calberio.portal.community.growth;

/**
 * Runnable to scroll to target position in growth filter pager
 */
class GrowthFilterScrollRunnable implements Runnable {

    private final GrowthFilterActivity activity;
    private final int position;

    GrowthFilterScrollRunnable(GrowthFilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // position is fixed at construction, so later changes to the caller's value are not seen.
        activity.recyclerParent.smoothScrollToPosition(position);
    }
}

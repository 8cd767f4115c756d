package com.calberio.portal.community.growth;

/**
 * Calls parentAdapter.notifyDataSetChanged() only if pageStart changed in the 300 ms after scrolling went idle.
 */
class GrowthFilterScrollCheckRunnable implements Runnable {

    private final GrowthFilterScrollListener holder;
    private final int position;

    GrowthFilterScrollCheckRunnable(GrowthFilterScrollListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // the selection changed during the delay
        if (position != holder.activity.pageStart) {
            holder.activity.parentAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Smoothly scrolls the filter screen's recyclerParent to the level position picked in the dialog,
 * reaching the activity through the pick listener that posts it.
 */
package com.calberio.portal.community.growth;

class GrowthFilterPickScrollRunnable implements Runnable {

    private final GrowthFilterSkillLevelPickListener holder;
    private final int position;

    GrowthFilterPickScrollRunnable(GrowthFilterSkillLevelPickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        holder.activity.recyclerParent.smoothScrollToPosition(position);
    }
}

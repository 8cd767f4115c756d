package com.calberio.portal.community.growth;

/**
 * Runnable to move the level recycler to the first item
 */
class GrowthDetailScrollToFirstTask implements Runnable {

    private final GrowthDetailSkillLevelPickListener holder;

    GrowthDetailScrollToFirstTask(GrowthDetailSkillLevelPickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Posted by GrowthDetailSkillLevelPickListener after the tag adapter gets the new level's
        // tags.
        holder.activity.levelRecycler.smoothScrollToPosition(0);
    }
}

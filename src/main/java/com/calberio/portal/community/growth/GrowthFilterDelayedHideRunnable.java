package com.calberio.portal.community.growth;

/**
 * Hides the arrows after a delay unless the thread is interrupted by a newer selection
 */
class GrowthFilterDelayedHideRunnable implements Runnable {

    final GrowthFilterPageSelectListener task;

    GrowthFilterDelayedHideRunnable(GrowthFilterPageSelectListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Sleeps for maxFlingVelocityB milliseconds. An interrupt during the sleep skips the
            // hide.
            Thread.sleep(task.activity.maxFlingVelocityB);
            task.activity.runOnUiThread(new GrowthFilterHideViewsRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

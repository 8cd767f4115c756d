/*
 * Waits and then hides the growth arrows. It sleeps on whatever thread runs it and then posts
 * HideGrowthViewsRunnable to the UI thread, so running it on the UI thread would block that
 * thread.
 */
package com.calberio.portal.community.growth;

class DelayedHideScheduler implements Runnable {
    final TagSelectListener owner;

    DelayedHideScheduler(TagSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The wait length comes from the activity's maxFlingVelocityB and is taken as
            // milliseconds.
            long timeSpace = owner.adapter.activity.maxFlingVelocityB;
            Thread.sleep(timeSpace); // 毫秒
            owner.adapter.activity.runOnUiThread(new HideGrowthViewsRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sleeps for the activity's maxFlingVelocityA, taken as milliseconds, then posts
 * LoadGrowthRunnable to the UI thread. That runnable reads id, key and index from this object.
 */
package com.calberio.portal.community.growth;

class DelayedLoadScheduler implements Runnable {
    final TagSelectListener owner;
    final String id;
    final String key;
    /**
     * index selects how tags load: 0 sends "-1" instead of the id.
     */
    final int index;

    DelayedLoadScheduler(TagSelectListener owner, String id, String key, int index) {
        this.owner = owner;
        this.id = id;
        this.key = key;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            long timeSpace = owner.adapter.activity.maxFlingVelocityA;
            Thread.sleep(timeSpace); // 毫秒
            owner.adapter.activity.runOnUiThread(new LoadGrowthRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

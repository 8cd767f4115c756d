/*
 * Runs on the UI thread after DelayedHideScheduler's wait. It hides both arrow images and clears
 * the activity's threadsGrowth collection.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class HideGrowthViewsRunnable implements Runnable {
    final DelayedHideScheduler owner;

    HideGrowthViewsRunnable(DelayedHideScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // These calls touch views, which is why this runs via runOnUiThread.
        owner.owner.adapter.activity.arrowLeftImg.setVisibility(View.GONE);
        owner.owner.adapter.activity.arrowRightImg.setVisibility(View.GONE);
        owner.owner.adapter.activity.threadsGrowth.clear();
    }
}

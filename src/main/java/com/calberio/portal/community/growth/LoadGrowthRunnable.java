/*
 * Runs on the UI thread after DelayedLoadScheduler's wait. It shows the loading image, reloads the
 * growth list for the stored id and key, reloads tags, and then clears threadsLevel.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class LoadGrowthRunnable implements Runnable {
    final DelayedLoadScheduler owner;

    LoadGrowthRunnable(DelayedLoadScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.adapter.activity.loadingImg.setVisibility(View.VISIBLE);
        owner.owner.adapter.activity.loadGrowthList(owner.id, owner.key, true);
        // For index 0 the tags load with "-1" instead of the id; for example, index 2 passes the
        // stored id.
        if (owner.index == 0) {
            owner.owner.adapter.activity.loadTags(owner.key, "-1", false);
        } else {
            owner.owner.adapter.activity.loadTags(owner.key, owner.id, false);
        }
        owner.owner.adapter.activity.threadsLevel.clear();
    }
}

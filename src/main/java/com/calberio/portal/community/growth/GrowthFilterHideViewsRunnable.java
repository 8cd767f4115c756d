package com.calberio.portal.community.growth;

import android.view.View;

/**
 * Runs on the UI thread because views must be changed there. It also empties threadsTag once the
 * hide has fired.
 */
class GrowthFilterHideViewsRunnable implements Runnable {

    private final GrowthFilterDelayedHideRunnable task;

    GrowthFilterHideViewsRunnable(GrowthFilterDelayedHideRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.task.activity.arrowUpImg.setVisibility(View.GONE);
        task.task.activity.arrowDownImg.setVisibility(View.GONE);
        task.task.activity.threadsTag.clear();
    }
}

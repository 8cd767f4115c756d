/*
 * Step posted to the UI thread by DelayedHideRunnable that hides GrowthTypeActivity's up and down
 * arrows and empties scrollThreads.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class HideArrowsRunnable implements Runnable {
    final DelayedHideRunnable delayedHideRunnable;

    HideArrowsRunnable(DelayedHideRunnable delayedHideRunnable) {
        this.delayedHideRunnable = delayedHideRunnable;
    }

    @Override
    public void run() {
        this.delayedHideRunnable.listener.activity.arrowUpImg.setVisibility(View.GONE);
        this.delayedHideRunnable.listener.activity.arrowDownImg.setVisibility(View.GONE);
        // Clearing the list here drops the finished timer thread, so the next selection finds
        // nothing left to interrupt.
        this.delayedHideRunnable.listener.activity.scrollThreads.clear();
    }
}

package com.calberio.portal.community.growth;

class HideArrowsRunnable implements Runnable {
    final DelayedHideRunnable delayedHideRunnable;

    HideArrowsRunnable(DelayedHideRunnable delayedHideRunnable) {
        this.delayedHideRunnable = delayedHideRunnable;
    }

    @Override
    public void run() {
        this.delayedHideRunnable.listener.activity.arrowUpImg.setVisibility(8);
        this.delayedHideRunnable.listener.activity.arrowDownImg.setVisibility(8);
        this.delayedHideRunnable.listener.activity.scrollThreads.clear();
    }
}

/*
 * Second step of ShowAnimationRunnable. It runs 500 ms after the panels swap, reaches the fragment
 * through that runnable, and queries the order by its orderId and payCode.
 */
package com.calberio.portal.Paymen;

/**
 * 延迟刷新运行代码
 */
class DelayedRefreshRunnable implements Runnable {
    final ShowAnimationRunnable animationRunnable;

    DelayedRefreshRunnable(ShowAnimationRunnable animationRunnable) {
        this.animationRunnable = animationRunnable;
    }

    @Override
    public void run() {
        this.animationRunnable.fragment.queryOrder(this.animationRunnable.fragment.orderId, this.animationRunnable.fragment.payCode);
    }
}

/*
 * Swaps the payment panels back. It plays both exit animations, shows the order detail and hides
 * the mode detail. After 500 ms, DelayedRefreshRunnable queries the order.
 */
package com.calberio.portal.Paymen;

import android.os.Handler;
import android.view.View;

/**
 * 显示动画运行代码
 */
class ShowAnimationRunnable implements Runnable {
    final PaymentDialogFragment fragment;

    ShowAnimationRunnable(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.orderDetailLayout.startAnimation(this.fragment.orderDetailExitAnim);
        // Visibility changes as soon as the animations start.
        this.fragment.orderDetailLayout.setVisibility(View.VISIBLE);
        this.fragment.modeDetailLayout.startAnimation(this.fragment.modeDetailExitAnim);
        this.fragment.modeDetailLayout.setVisibility(View.GONE);
        // The order query is deferred 500 ms through DelayedRefreshRunnable, which reaches the
        // fragment through this runnable.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 500);
    }
}

/*
 * Scrolls the edit-user-info activity's content ScrollView to its very bottom with
 * fullScroll(FOCUS_DOWN); the layout must contain cententScrollView.
 */
package com.calberio.portal.account;

import android.widget.ScrollView;

import com.calberio.portal.R;

class ScrollToBottomRunnable implements Runnable {
    final EditUserInfoToggleListener holder;

    ScrollToBottomRunnable(EditUserInfoToggleListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) holder.activity.findViewById(R.id.cententScrollView);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}

/*
 * Scrolls AddActivityActivity's scroll view fully to the bottom each time it is run.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.ScrollView;

import com.calberio.portal.R;

class ScrollToBottomTask implements Runnable {
    final AddActivityActivity activity;

    ScrollToBottomTask(AddActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The view is looked up on every run rather than cached, so it reflects the current
        // layout.
        ScrollView scroll = activity.findViewById(R.id.scrollView);
        scroll.fullScroll(View.FOCUS_DOWN);
    }
}

/*
 * Sizes the header's top_bar_line to the navigation bar and moves the list's refresh area below
 * the bar.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.RelativeLayout;

import com.calberio.portal.R;

class ReplyTopBarRunnable implements Runnable {

    final NoticeReplyActivity activity;

    ReplyTopBarRunnable(NoticeReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View findViewById = this.activity.headerView.findViewById(R.id.top_bar_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
        // The height is read when the task runs, and getHeight returns 0 before layout, so the
        // task has to run after the navbar has been measured.
        layoutParams.height = this.activity.navbarView.getHeight();
        findViewById.setLayoutParams(layoutParams);
        // The refresh offset is the navbar height plus 50; a 120 px bar, for example, gives 170.
        this.activity.listView.configureRefresh(false, 0, this.activity.navbarView.getHeight() + 50);
    }
}

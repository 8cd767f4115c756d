/*
 * A Runnable that smooth-scrolls a RecyclerView to a stored adapter position. GrowthItemCell posts
 * one for each item flagged isDefault.
 */
package com.calberio.portal.community.widget;

import androidx.recyclerview.widget.RecyclerView;

class ScrollToPositionTask implements Runnable {
    final GrowthItemCell cell;
    final int position;
    final RecyclerView recyclerView;

    ScrollToPositionTask(GrowthItemCell cell, RecyclerView recyclerView, int position) {
        this.cell = cell;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run() {

        this.recyclerView.smoothScrollToPosition(this.position);
    }
}

/*
 * Scrolls the activity's scroll view horizontally to index times step, keeping y at 0; for
 * example, index 2 with step 120 gives x = 240.
 */
package com.calberio.portal.eshop;

class ScrollToPositionRunnable implements Runnable {
    final CommentAddActivity activity;
    final int index;
    final int step;

    ScrollToPositionRunnable(CommentAddActivity activity, int index, int step) {
        this.activity = activity;
        this.index = index;
        this.step = step;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(index * step, 0);
    }
}

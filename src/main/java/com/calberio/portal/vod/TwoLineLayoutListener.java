/*
 * One-shot layout listener on the tag layout. After a layout pass it unregisters itself, reads the
 * line count and the two view counts, and switches to the expanded-tags display only when the tags
 * span more than two lines.
 */
package com.calberio.portal.vod;

import android.view.ViewTreeObserver;

class TwoLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
     final SuperPlayerActivity activity;

    TwoLineLayoutListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the check run only once. Example: 3 lines calls
        // showExpandedTags, while 2 lines changes nothing.
        activity.tagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int lineCount = activity.tagLayout.getLineCount();
        int noExpand = activity.tagLayout.getTwoLineViewCount();
        int expand = activity.tagLayout.getExpandLineViewCount();
        if (lineCount > 2) {
            activity.showExpandedTags(noExpand, expand);
        }
    }
}

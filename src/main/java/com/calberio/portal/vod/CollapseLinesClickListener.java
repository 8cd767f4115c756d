/*
 * Click handler that asks the activity to redraw its tag layout in collapsed form. It passes along
 * the two view counts captured when the listener was built, so the counts stay fixed until a new
 * listener is made.
 */
package com.calberio.portal.vod;

import android.view.View;

class CollapseLinesClickListener implements View.OnClickListener {
     final int expandLineCount;
     final SuperPlayerActivity activity;
     final int twoLineCount;

    CollapseLinesClickListener(SuperPlayerActivity activity, int noExpand, int expand) {
        this.activity = activity;
        this.twoLineCount = noExpand;
        this.expandLineCount = expand;
    }

    @Override
    public void onClick(View view) {
        activity.showCollapsedTags(twoLineCount, expandLineCount);
    }
}

/*
 * Click handler that asks the activity to redraw its tag layout in expanded form. It passes along
 * the two view counts captured when the listener was built.
 */
package com.calberio.portal.vod;

import android.view.View;

class ExpandLinesClickListener implements View.OnClickListener {
     final int expandLineCount;
     final SuperPlayerActivity activity;
     final int twoLineCount;

    ExpandLinesClickListener(SuperPlayerActivity activity, int noExpand, int expand) {
        this.activity = activity;
        this.twoLineCount = noExpand;
        this.expandLineCount = expand;
    }

    @Override
    public void onClick(View view) {
        activity.showExpandedTags(twoLineCount, expandLineCount);
    }
}

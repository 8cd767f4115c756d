/*
 * Records the seek bar width of a TimeSpentViewAddNewNormal and lays out its dots on the first
 * global layout.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.ViewTreeObserver;

class TimeSpentNormalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimeSpentViewAddNewNormal normalView;
    final Context context;
    TimeSpentNormalLayoutListener(TimeSpentViewAddNewNormal normalView,Context context) {

        this.normalView = normalView;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        if(normalView.width == 0) {
            normalView.width = normalView.seekBar.getWidth();
            normalView.layoutDots(context,normalView.width);
        }
        // Removed after this single callback whether or not the width came back nonzero, so a zero
        // width is not retried.
        normalView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

/*
 * Waits for the TimeSpentView's seek bar to be measured, then lays out the dots for that width and
 * applies the value at index. It stays registered through layout passes while the width reads 0,
 * and it removes itself from the seek bar's observer once the value has been applied with a known
 * width.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.ViewTreeObserver;

class TimeSpentLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeSpentView timeSpentView;
    final Context context;
    final int index;

    TimeSpentLayoutListener2(TimeSpentView timeSpentView,Context context,int index) {
        this.timeSpentView = timeSpentView;
        this.context = context;
        this.index = index;
    }

    @Override
    public void onGlobalLayout() {
        if(timeSpentView.width == 0) {
            timeSpentView.width = timeSpentView.seekBar.getWidth();
            timeSpentView.layoutDots(context,timeSpentView.width);
            timeSpentView.applyValue(context,index);
            // If the seek bar has not been laid out yet, the width stays 0 and the listener
            // remains, so the next layout pass retries.
            if(timeSpentView.width != 0) {
                timeSpentView.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } else {
            // A width that is already known skips the measuring and the dot layout.
            timeSpentView.applyValue(context,index);
            timeSpentView.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}

/*
 * Reads the seek bar's width after the first layout pass, hands it to layoutDots, and then
 * unregisters itself so it runs only once.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.ViewTreeObserver;

class TimeSpentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeSpentView view;
    final Context context;

    TimeSpentLayoutListener(TimeSpentView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        // A width that is already set is kept, and the dots are not laid out again.
        if (view.width == 0){
            view.width = view.seekBar.getWidth();
            view.layoutDots(context, view.width);
        }
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

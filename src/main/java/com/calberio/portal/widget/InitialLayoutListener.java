/*
 * Applies a level that setValue received before the seek bar had a known width, once the view tree
 * reports a layout pass. On the first pass it stores the bar's width, positions the dots and
 * applies the level. It then unregisters itself unless the width is still zero.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Context context;
    final int value;
    final TimeSpentViewAddNewNormal view;
    InitialLayoutListener(TimeSpentViewAddNewNormal spentViewAddNewNormal, Context context, int valueProgress) {
        view=spentViewAddNewNormal;
        this.context=context;
        this.value=valueProgress;
    }

    @Override
    public void onGlobalLayout() {
        if (view.width == 0) {
            view.width = view.seekBar.getWidth();

            view.layoutDots(context, view.width);
            view.updateProgress(context, value);
            // A zero width means layout has not sized the bar yet, so the listener stays
            // registered and repeats the whole step on the next pass.
            if (view.width != 0) {
                view.seekBar.
                        getViewTreeObserver().
                        removeGlobalOnLayoutListener(this);
            }
        } else {
            // The width was already stored by the time this pass ran, so only the level is
            // applied.
            view.updateProgress(context, value);
            view.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}

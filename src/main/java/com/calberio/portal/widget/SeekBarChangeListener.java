/*
 * Turns a user's drag on a seek bar into a stop index and passes it, with the context, to the
 * view's updateProgress.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Snaps a drag to the nearest of the six stops (0, 20, ..., 100) and shows that value.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final TimeSpentViewAddNewNormal view;
    final Context context;

    SeekBarChangeListener(TimeSpentViewAddNewNormal view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored here, so only drags by the user reach updateProgress.
        if (fromUser) {
            // Dividing by 20 and rounding picks the nearest stop: progress 47 gives 2.35, which
            // becomes index 2, and 50 gives 2.5, which Math.round raises to index 3.
            view.updateProgress(context, Math.round(progress / 20f));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

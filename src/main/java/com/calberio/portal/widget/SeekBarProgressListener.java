/*
 * Snaps the seek bar of a TimeSpentView to five steps and mirrors the chosen step in that view. On
 * each progress change it sorts the progress into step 0 to 4. It writes the snapped progress back
 * and stores the step in the view's value. It then refreshes the dots, notifies the view's
 * listener and resizes the progress view to match. The widths depend on the view's width field,
 * which the layout listeners fill once the seek bar is measured.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calberio.portal.R;
import com.utils.CommonUtils;

class SeekBarProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener{
    final TimeSpentView timeSpentView;
    final Context context;
    SeekBarProgressListener(TimeSpentView timeSpentView,Context context) {
        this.timeSpentView = timeSpentView;
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The buckets below assume a 0–100 scale, and forcing the max here keeps them valid
        // whatever max the layout set.
        timeSpentView.seekBar.setMax(100);
        int progressWidth = 0;
        // Snap the progress to one of five steps and size the progress view to match
        if (progress >= 0 && progress <= 15) {
            // Each snapped value falls inside its own bucket, so the nested callback that
            // setProgress can raise maps to the same step.
            timeSpentView.seekBar.setProgress(0);
            // Step 0 uses a fixed 32dp width that does not depend on the measured width.
            progressWidth = CommonUtils.dpToPx(context, 32f);
            timeSpentView.value =0;
        } else if (progress > 15 && progress <= 30) {
            timeSpentView.seekBar.setProgress(25);
            // Example with a width of 400px: step 1 is 100px plus 15dp. The extra padding shrinks
            // through 15, 10 and 5dp to 0, so step 4 is exactly 400px.
            progressWidth =  timeSpentView.width/4 + CommonUtils.dpToPx(context, 15f);
            timeSpentView.value =1;
        } else if (progress > 30 && progress <= 50) {
            timeSpentView.seekBar.setProgress(50);
            progressWidth =  timeSpentView.width /2 + CommonUtils.dpToPx(context, 10f);
            timeSpentView.value =2;
        } else if (progress > 50 && progress <= 75) {
            timeSpentView.seekBar.setProgress(75);
            progressWidth = timeSpentView.width/4*3 + CommonUtils.dpToPx(context, 5f);
            timeSpentView.value =3;

        } else if (progress > 75) {
            timeSpentView.seekBar.setProgress(100);
            progressWidth = timeSpentView.width ;
            timeSpentView.value =4;
        }

        timeSpentView.updateDotsState(timeSpentView.value);
        // The listener is notified on every change, including programmatic ones, not only on user
        // drags.
        timeSpentView.listener.onValueChanged(timeSpentView.value);
        // The cast requires the progress view to sit in a FrameLayout, and left gravity makes its
        // width grow rightward from the start.
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams)timeSpentView.rootView.findViewById(R.id.progress_view).getLayoutParams());
        params.width = progressWidth;
        params.gravity = Gravity.LEFT;
        timeSpentView.rootView.findViewById(R.id.progress_view).setLayoutParams(params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
